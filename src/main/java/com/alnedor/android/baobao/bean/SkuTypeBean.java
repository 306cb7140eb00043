package com.alnedor.android.baobao.bean;

/**
 * One SKU type (for example a colour) in SKUSelectorActivity, with the count and price picked
 * under it.
 */
public class SkuTypeBean {

    private String type;
    private int total;
    private double totalPrice;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
