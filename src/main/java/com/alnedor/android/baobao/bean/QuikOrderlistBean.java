/*
 * Holds one shop entry as four plain fields, an int shopId and three Strings, each read and
 * written directly through its getter and setter with no checks or derived values.
 */
package com.alnedor.android.baobao.bean;

/**
 * One shop of the quick-order shop list (activity /quickOrderShop/list), parsed by Gson.
 */
public class QuikOrderlistBean {

    private int shopId;
    private String title;
    private String address;
    private String picUrl;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
