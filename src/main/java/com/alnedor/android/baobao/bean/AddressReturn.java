/*
 * Holds a boolean flag and a list of UserAddress entries with plain getters and setters; the list
 * stays null until set.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

public class AddressReturn{

    private boolean msg;
    private List<UserAddress> addrs;

    public boolean isMsg() {
        return msg;
    }

    public void setMsg(boolean msg) {
        this.msg = msg;
    }

    public List<UserAddress> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<UserAddress> addrs) {
        this.addrs = addrs;
    }
}
