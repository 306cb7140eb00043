/*
 * Holds nine private refund-related values, each read and written only through its own getter and
 * setter pair, with no validation, no derived value and no check between fields.
 */
package com.alnedor.android.baobao.bean;

/**
 * Only the implicit no-argument constructor exists, so every instance starts empty and is filled
 * in one setter at a time.
 */
public class Maxcarriage {

    /**
     * Stays false until setCanRefundCarriage(true) runs, so a never-populated instance answers
     * false from isCanRefundCarriage.
     */
    private boolean canRefundCarriage;
    /**
     * The three double amounts start at 0.0 and take any value, negatives and NaN included;
     * nothing here compares applyCarriage or applyPayment against refundMaxCarriage.
     */
    private double applyCarriage;
    /**
     * The String fields stay null until set, so callers that compare or display them need a null
     * check first.
     */
    private String goodsReceived;
    private String needRefundGoods;
    private String applyReason;
    private String description;
    private double refundMaxCarriage;
    private double applyPayment;
    private String refundType;

    public boolean isCanRefundCarriage() {
        return canRefundCarriage;
    }

    public void setCanRefundCarriage(boolean canRefundCarriage) {
        this.canRefundCarriage = canRefundCarriage;
    }

    public double getApplyCarriage() {
        return applyCarriage;
    }

    public void setApplyCarriage(double applyCarriage) {
        this.applyCarriage = applyCarriage;
    }

    public String getGoodsReceived() {
        return goodsReceived;
    }

    public void setGoodsReceived(String goodsReceived) {
        this.goodsReceived = goodsReceived;
    }

    public String getNeedRefundGoods() {
        return needRefundGoods;
    }

    public void setNeedRefundGoods(String needRefundGoods) {
        this.needRefundGoods = needRefundGoods;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getRefundMaxCarriage() {
        return refundMaxCarriage;
    }

    public void setRefundMaxCarriage(double refundMaxCarriage) {
        this.refundMaxCarriage = refundMaxCarriage;
    }

    public double getApplyPayment() {
        return applyPayment;
    }

    public void setApplyPayment(double applyPayment) {
        this.applyPayment = applyPayment;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
}
