package com.alnedor.android.baobao.bean;

/**
 * One entry of the jsonSku list sent to cargo/add, written by Gson.
 */
public class AddToCartSkuBean {

    private int skuId;
    private int count;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
