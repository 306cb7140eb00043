package com.alnedor.android.baobao.bean;

/**
 * Reply of the product number search, parsed by Gson.
 */
public class SearchNumberBean {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
