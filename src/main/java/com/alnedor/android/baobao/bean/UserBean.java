package com.alnedor.android.baobao.bean;

/**
 * One user of the LoginReturn data list, parsed by fastjson.
 */
public class UserBean {

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
