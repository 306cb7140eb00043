/*
 * Holds the two fields of a favorite add or delete reply. Gson fills them by field name, and
 * status stays false when the key is absent.
 */
package com.alnedor.android.baobao.bean;

/**
 * Reply of favorite/add and favorite/delete, parsed by Gson.
 */
public class DeleteCollectResponseData {

    private boolean status;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
