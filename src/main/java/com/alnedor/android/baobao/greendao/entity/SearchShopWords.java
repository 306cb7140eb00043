/*
 * Has the same shape as SearchKeyWords but maps to a table of its own, so its rows are stored,
 * queried and deleted apart from that table's. A null id on insert lets the database pick the next
 * key.
 */
package com.alnedor.android.baobao.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 表 SEARCH_SHOP_WORDS
 */
@Entity
public class SearchShopWords {
    @Id(autoincrement = true)
    private Long id;
    private String keyWords;

    public SearchShopWords(Long id, String keyWords) {
        this.id = id;
        this.keyWords = keyWords;
    }

    public SearchShopWords() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWords() {
        return this.keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
