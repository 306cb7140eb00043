package com.alnedor.android.baobao.bean;

/**
 * Reply of member /shop/isFavorite, parsed by Gson: "N" when the shop is not collected.
 */
public class ShopIsFavorite {

    private String isFavorite;

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
}
