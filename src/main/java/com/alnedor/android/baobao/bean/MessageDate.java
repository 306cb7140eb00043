package com.alnedor.android.baobao.bean;

/**
 * Reply of the letter routes, parsed by fastjson. data holds the JSON text of the UserMasge
 * list.
 */
public class MessageDate {

    private boolean status;
    private String data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
