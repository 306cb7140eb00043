package com.alnedor.android.baobao.dao;

/**
 * The common reply: status flag, message and data. Parsed by fastjson, which keeps an object
 * or list in data as its JSON text, or by Gson, which needs data to be absent or a string.
 */
public class ReturnData {

    private boolean status;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
