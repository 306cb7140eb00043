/*
 * Holds one message letter with its id, title, body and creation time; it is Serializable, so a
 * letter can be put into an Intent or Bundle extra.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;

/**
 * One letter of the message list, parsed by fastjson. gmtcreate is in milliseconds.
 */
public class UserMasge implements Serializable {

    private long id;
    private String title;
    private String content;
    /**
     * Because the value is in milliseconds, it can go straight to new Date(long).
     * YiOrderResult.gmtCreate is in seconds and must be multiplied by 1000 first.
     */
    private long gmtcreate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getGmtcreate() {
        return gmtcreate;
    }

    public void setGmtcreate(long gmtcreate) {
        this.gmtcreate = gmtcreate;
    }
}
