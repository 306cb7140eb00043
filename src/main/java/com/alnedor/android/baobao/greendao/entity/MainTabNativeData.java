/*
 * Maps one row of a greenDAO table with an auto-increment id and one text column, data. A null id
 * on insert lets the database assign the next key, so after rows 1 and 2 the next row gets 3.
 */
package com.alnedor.android.baobao.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 表 MAIN_TAB_NATIVE_DATA
 */
@Entity
public class MainTabNativeData {
    @Id(autoincrement = true)
    private Long id;
    private String data;

    public MainTabNativeData(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public MainTabNativeData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
