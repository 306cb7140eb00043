/*
 * Carries an order draft from SKU selection to checkout: product, shop and merchant ids, the
 * chosen SKU rows, and their count and price totals. It implements Serializable so the whole
 * object can be put into an Intent and rebuilt on the other side. Java serialization then needs
 * every object reachable from its fields, including each element of listSku, to be serializable as
 * well.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The SKUs picked in SKUSelectorActivity, handed to ConfirmOrderActivity as an Intent extra.
 */
public class IntentConfitmBean implements Serializable {

    private String productName;
    private String productPicUrl;
    private String shopName;
    /**
     * Uses the SKU row type nested in ProductComonDetailBean. The list instance set here is the
     * one written into the Intent extra.
     */
    private List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listSku;
    /**
     * totalCount and totalPrice are stored as given, and nothing here recomputes them from
     * listSku. Whoever fills this bean must keep them consistent with the list.
     */
    private int totalCount;
    private double totalPrice;
    private boolean skuPrice;
    /**
     * Three separate int ids. The shop id is spelled shopid, so its accessors are getShopid and
     * setShopid.
     */
    private int merchantId;
    private int shopid;
    private int productId;
    private boolean spot;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> getListSku() {
        return listSku;
    }

    public void setListSku(List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listSku) {
        this.listSku = listSku;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(boolean skuPrice) {
        this.skuPrice = skuPrice;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean isSpot() {
        return spot;
    }

    public void setSpot(boolean spot) {
        this.spot = spot;
    }
}
