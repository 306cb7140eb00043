/*
 * Holds the reply of the version check: the update flag, plus a nested message with a description
 * and a download url. Field names must match the reply's JSON keys.
 */
package com.alnedor.android.baobao.bean;

/**
 * Reply of the version check (operate /items/checkVersion), parsed by Gson.
 */
public class APPUpdateBean {

    /**
     * The flag is kept as a String, so callers compare its text instead of testing a boolean.
     */
    private String isUpdate;
    private MsgBean msg;

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Static, so Gson can create it without an enclosing APPUpdateBean.
     */
    public static class MsgBean {

        private String description;
        private String url;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
