/*
 * Holds one SKU line of an order: ids, names, picture, option values in two forms, price, count
 * and refund state from the reply, plus a chosen quantity and two flags written by the refund
 * screens. Because it is Serializable, a row keeps those screen-set values when it is passed
 * through an Intent. A fresh parse resets them to 0 and false.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One SKU row of an order. gooodCount, focus and stutes hold the refund screens' choices and
 * are not sent by the server.
 */
public class OrderItems implements Serializable {

    private int skuId;
    private int productId;
    private String productName;
    private String productType;
    private String skuPic;
    /**
     * Option values arrive in two forms: skuVal as a list and skuValue as one string. They are
     * separate fields, and nothing here derives one from the other.
     */
    private List<String> skuVal;
    private String skuValue;
    /**
     * price and count are stored apart. A line total such as 2 × 12.5 = 25.0 has to be computed
     * outside this class.
     */
    private double price;
    private int count;
    /**
     * refundId is 0 and refundStatus is null when the reply omits them, since Gson leaves both at
     * their defaults.
     */
    private int refundId;
    private String refundStatus;
    /**
     * Starts at 0 after each parse. Nothing here keeps it within the range 0 to count, so any
     * bound has to be enforced by the screen that sets it.
     */
    private int gooodCount;
    private boolean focus;
    /**
     * focus and stutes both start false after parsing and change only through their setters.
     */
    private boolean stutes;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSkuPic() {
        return skuPic;
    }

    public void setSkuPic(String skuPic) {
        this.skuPic = skuPic;
    }

    public List<String> getSkuVal() {
        return skuVal;
    }

    public void setSkuVal(List<String> skuVal) {
        this.skuVal = skuVal;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public void setSkuValue(String skuValue) {
        this.skuValue = skuValue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getGooodCount() {
        return gooodCount;
    }

    public void setGooodCount(int gooodCount) {
        this.gooodCount = gooodCount;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isStutes() {
        return stutes;
    }

    public void setStutes(boolean stutes) {
        this.stutes = stutes;
    }
}
