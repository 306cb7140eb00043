/*
 * Holds the fields of one request: integer scores, free text, an anonymity flag stored as a
 * string, a long product id and a list of SkuInfoList entries. It only stores values; no range,
 * length or null check is made.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

public class ProductInfoListRequest {

    private int arriveSpeed;
    private String content;
    private int descriptionMatch;
    /**
     * A String, not a boolean, so the value's exact text is what gets carried.
     */
    private String isAnonymous;
    /**
     * The only long id in these beans; other ids in ProductBean and SearchInShopBean are int.
     */
    private long productId;
    private int serviceAttitude;
    /**
     * Any int is accepted; no bounds are enforced on star or the other scores.
     */
    private int star;
    /**
     * Null until set; getSkuInfoList returns the same list instance that was stored.
     */
    private List<SkuInfoList> skuInfoList;

    public int getArriveSpeed() {
        return arriveSpeed;
    }

    public void setArriveSpeed(int arriveSpeed) {
        this.arriveSpeed = arriveSpeed;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDescriptionMatch() {
        return descriptionMatch;
    }

    public void setDescriptionMatch(int descriptionMatch) {
        this.descriptionMatch = descriptionMatch;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(int serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<SkuInfoList> getSkuInfoList() {
        return skuInfoList;
    }

    public void setSkuInfoList(List<SkuInfoList> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }
}
