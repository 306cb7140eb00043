/*
 * Holds one price tier, integer lower and upper bounds plus a double price, with plain accessors
 * and no check that minRange is at most maxRange.
 */
package com.alnedor.android.baobao.bean;

public class SkuRangeListBean {

    private int maxRange;
    private int minRange;
    private double rangePrice;

    public int getMaxRange() {
        return maxRange;
    }

    public void setMaxRange(int maxRange) {
        this.maxRange = maxRange;
    }

    public double getRangePrice() {
        return rangePrice;
    }

    public void setRangePrice(double rangePrice) {
        this.rangePrice = rangePrice;
    }

    public int getMinRange() {
        return minRange;
    }

    public void setMinRange(int minRange) {
        this.minRange = minRange;
    }
}
