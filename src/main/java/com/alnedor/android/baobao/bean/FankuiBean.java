/*
 * Models one page of feedback entries as a status flag, a page block carrying the page count, and
 * a list of entries that each pair a text with a date string. Gson maps JSON keys to these field
 * names, so renaming a field makes its value come back empty.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * Reply of the feedback list (operate /ideaFeedBack/ideaAPPList), parsed by Gson.
 */
public class FankuiBean {

    private boolean status;
    /**
     * A nested object rather than a bare int, which matches a JSON level where the count sits
     * inside a page object. If the reply omits that object, this field is null.
     */
    private PageBean page;
    /**
     * Null rather than empty when the reply has no data key, because Gson leaves unset reference
     * fields null.
     */
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class PageBean {

        /**
         * An int that stays 0 when the key is missing or null.
         */
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    public static class DataBean {

        private String content;
        /**
         * Kept as the text that was sent, since no date parsing happens in this class.
         */
        private String dateStr;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }
    }
}
