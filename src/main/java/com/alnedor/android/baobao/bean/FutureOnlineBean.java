/*
 * Pairs a product name with a picture URL string for one list row, and neither value is checked or
 * changed here.
 */
package com.alnedor.android.baobao.bean;

/**
 * One coming product shown by FutureOnlineAdapter.
 */
public class FutureOnlineBean {

    private String name;
    private String picUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
