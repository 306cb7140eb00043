package com.alnedor.android.baobao.bean;

/**
 * Status and message of a cart reply (cargo/delete, favorite/batchAdd), parsed by Gson.
 */
public class CommonReturnBean {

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
