package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * One entry of the jsonProducts list sent to favorite/batchAdd, written by Gson.
 */
public class CollectManyBean {

    private List<String> skuIds;
    private String itemName;
    private String itemId;
    private String favoritePrice;

    public List<String> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getFavoritePrice() {
        return favoritePrice;
    }

    public void setFavoritePrice(String favoritePrice) {
        this.favoritePrice = favoritePrice;
    }
}
