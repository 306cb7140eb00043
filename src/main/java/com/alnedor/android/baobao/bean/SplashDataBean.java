/*
 * Wraps the open-screen reply in one data object holding a single picture URL; a reply without
 * data leaves getData() null, so check it before reading picUrl.
 */
package com.alnedor.android.baobao.bean;

/**
 * Reply of the open-screen picture (activity /activity-web/carousel/openscreen), parsed by
 * Gson.
 */
public class SplashDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
