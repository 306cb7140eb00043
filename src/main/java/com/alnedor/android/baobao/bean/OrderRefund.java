/*
 * Holds one refund record as a Serializable bean of thirty-one private fields, each behind a
 * getter and setter that store and return the value unchanged. The field types fall into three
 * groups that behave differently when unset: primitives (int, long, double) read as zero, Strings
 * read as null, and the Object-typed fields accept a value of any class or null. Nothing here
 * validates, converts or cross-checks values, so callers decide what each field holds and in what
 * form.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances written before the change
 * then fail to deserialize with InvalidClassException.
 */
public class OrderRefund implements Serializable {

    /**
     * Object-typed, so the getter hands back whatever was stored, possibly null or of any class. A
     * reader has to check the runtime type before using it as a number, unlike the double
     * refundPaymentRmb.
     */
    private Object applyCarriage;
    private String productName;
    private String sellerAccountId;
    /**
     * When the bean is serialized, each non-null Object field such as this one must itself hold a
     * Serializable value, or writeObject throws NotSerializableException.
     */
    private Object buyerSendGoods;
    private String status;
    /**
     * The Object-typed gmt fields can be null when unset, whereas gmtApply, gmtCreate and
     * gmtModified are longs that read 0, so the two groups need different empty checks.
     */
    private Object gmtCompleted;
    private String needRefundGoods;
    private Object refundPayStatus;
    /**
     * A single String; this class never splits or parses it into separate ids.
     */
    private String orderProductIds;
    private String applyReason;
    private String goodsReceived;
    private Object customerServiceStatus;
    private Object refundCarriage;
    /**
     * Kept as a String, so the digits, a leading zero or any separators come back exactly as they
     * were set.
     */
    private String mobile;
    private String discription;
    private long gmtModified;
    /**
     * The Rmb amounts are binary doubles: 0.1 plus 0.2 gives 0.30000000000000004, so compare or
     * show them with rounding instead of exact equality.
     */
    private double refundPaymentRmb;
    private String buyerAccountId;
    /**
     * orderId and id read 0 until set, which is indistinguishable from a stored 0.
     */
    private int orderId;
    private double confirmPaymentRmb;
    private Object gmtFinanceAudited;
    private Object gmtSellerConfirm;
    /**
     * A long, unlike the double payment amounts near it, so only whole numbers fit; passing a
     * double such as 12.5 needs an explicit cast, which truncates it to 12.
     */
    private long canRefundPayment;
    private Object payCompanyId;
    private long gmtApply;
    private long gmtCreate;
    private Object fundingId;
    private int id;
    private Object gmtRefundPayed;
    private String refundType;
    private double applyPaymentRmb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }


    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;

    }

    public String getOrderProductIds() {
        return orderProductIds;
    }

    public void setOrderProductIds(String orderProductIds) {
        this.orderProductIds = orderProductIds;
    }

    public String getSellerAccountId() {
        return sellerAccountId;
    }

    public void setSellerAccountId(String sellerAccountId) {
        this.sellerAccountId = sellerAccountId;
    }

    public String getBuyerAccountId() {
        return buyerAccountId;
    }

    public void setBuyerAccountId(String buyerAccountId) {
        this.buyerAccountId = buyerAccountId;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getRefundPaymentRmb() {
        return refundPaymentRmb;
    }

    public void setRefundPaymentRmb(double refundPaymentRmb) {
        this.refundPaymentRmb = refundPaymentRmb;
    }

    public Object getPayCompanyId() {
        return payCompanyId;
    }

    public void setPayCompanyId(Object payCompanyId) {
        this.payCompanyId = payCompanyId;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }


    public double getApplyPaymentRmb() {
        return applyPaymentRmb;
    }

    public void setApplyPaymentRmb(double applyPaymentRmb) {
        this.applyPaymentRmb = applyPaymentRmb;
    }

    public double getConfirmPaymentRmb() {
        return confirmPaymentRmb;
    }

    public void setConfirmPaymentRmb(double confirmPaymentRmb) {
        this.confirmPaymentRmb = confirmPaymentRmb;
    }

    public long getGmtApply() {
        return gmtApply;
    }

    public void setGmtApply(long gmtApply) {
        this.gmtApply = gmtApply;
    }

    public Object getGmtSellerConfirm() {
        return gmtSellerConfirm;
    }

    public void setGmtSellerConfirm(Object gmtSellerConfirm) {
        this.gmtSellerConfirm = gmtSellerConfirm;
    }

    public Object getGmtCompleted() {
        return gmtCompleted;
    }

    public void setGmtCompleted(Object gmtCompleted) {
        this.gmtCompleted = gmtCompleted;
    }

    public String getNeedRefundGoods() {
        return needRefundGoods;
    }

    public void setNeedRefundGoods(String needRefundGoods) {
        this.needRefundGoods = needRefundGoods;
    }

    public long getCanRefundPayment() {
        return canRefundPayment;
    }

    public void setCanRefundPayment(long canRefundPayment) {
        this.canRefundPayment = canRefundPayment;
    }

    public String getGoodsReceived() {
        return goodsReceived;
    }

    public void setGoodsReceived(String goodsReceived) {
        this.goodsReceived = goodsReceived;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Object getApplyCarriage() {
        return applyCarriage;
    }

    public void setApplyCarriage(Object applyCarriage) {
        this.applyCarriage = applyCarriage;
    }

    public Object getRefundCarriage() {
        return refundCarriage;
    }

    public void setRefundCarriage(Object refundCarriage) {
        this.refundCarriage = refundCarriage;
    }

    public Object getBuyerSendGoods() {
        return buyerSendGoods;
    }

    public void setBuyerSendGoods(Object buyerSendGoods) {
        this.buyerSendGoods = buyerSendGoods;
    }

    public Object getCustomerServiceStatus() {
        return customerServiceStatus;
    }

    public void setCustomerServiceStatus(Object customerServiceStatus) {
        this.customerServiceStatus = customerServiceStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getRefundPayStatus() {
        return refundPayStatus;
    }

    public void setRefundPayStatus(Object refundPayStatus) {
        this.refundPayStatus = refundPayStatus;
    }

    public Object getGmtFinanceAudited() {
        return gmtFinanceAudited;
    }

    public void setGmtFinanceAudited(Object gmtFinanceAudited) {
        this.gmtFinanceAudited = gmtFinanceAudited;
    }

    public Object getGmtRefundPayed() {
        return gmtRefundPayed;
    }

    public void setGmtRefundPayed(Object gmtRefundPayed) {
        this.gmtRefundPayed = gmtRefundPayed;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public Object getFundingId() {
        return fundingId;
    }

    public void setFundingId(Object fundingId) {
        this.fundingId = fundingId;
    }
}
