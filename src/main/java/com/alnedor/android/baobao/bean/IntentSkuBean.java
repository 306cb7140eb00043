/*
 * Holds product, price and shop details as one Serializable object, using a ProductSkuMapVOBean
 * and a list of RangeListBean from ProductComonDetailBean. Serializing it writes those referenced
 * objects too, so their runtime types must be serializable or ObjectOutputStream throws
 * NotSerializableException. Getters and setters pass references through unchanged.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

public class IntentSkuBean implements Serializable {
    private String productPicUrl;
    private String productName;
    private ProductComonDetailBean.ProductSkuMapVOBean productSkuMapVOBean;
    /**
     * Null until set; the list is stored and returned without copying.
     */
    private List<ProductComonDetailBean.RangeListBean> rangeList;
    /**
     * Stored as text; this class does not interpret it.
     */
    private String priceMode;

    /**
     * Primitive int, 0 when unset.
     */
    private int unitNumber;
    /**
     * Written by both setIsSpot and setSpot, which have the same effect; isSpot() reads it, and it
     * is false when unset.
     */
    private boolean isSpot;
    private String shopName;

    /**
     * The lowercase i in shopid carries into getShopid and setShopid; this and the int ids below
     * read as 0 when unset.
     */
    private int shopid;
    private int merchantId;
    private int productId;
    private int minOrder;

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ProductComonDetailBean.ProductSkuMapVOBean getProductSkuMapVOBean() {
        return productSkuMapVOBean;
    }

    public void setProductSkuMapVOBean(ProductComonDetailBean.ProductSkuMapVOBean productSkuMapVOBean) {
        this.productSkuMapVOBean = productSkuMapVOBean;
    }

    public List<ProductComonDetailBean.RangeListBean> getRangeList() {
        return rangeList;
    }

    public void setRangeList(List<ProductComonDetailBean.RangeListBean> rangeList) {
        this.rangeList = rangeList;
    }

    public String getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
    }

    public int getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(int unitNumber) {
        this.unitNumber = unitNumber;
    }

    public boolean isSpot() {
        return isSpot;
    }

    public void setIsSpot(boolean isSpot) {
        this.isSpot = isSpot;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSpot(boolean spot) {
        isSpot = spot;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(int minOrder) {
        this.minOrder = minOrder;
    }
}
