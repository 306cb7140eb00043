/*
 * Carries the data of a single order as a Serializable bean in which each private field has one
 * getter and one setter that store and return the value unchanged, with no validation or derived
 * values. Amounts are mostly double, with fundingTotalPrice as a float, and states are Strings.
 * The gmt-prefixed longs and the int ids default to 0. The orderItemGroups list links this order
 * to its OrderGroups entries, and invoiceModel is an untyped Object.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 得到该订单下的信息
 */

public class OrderResult implements Serializable {

    /**
     * Default serialization is used with no serialVersionUID, so the runtime derives one from the
     * class shape; renaming or retyping any field makes instances serialized earlier unreadable.
     */
    private String orderType;
    /**
     * needInvoice, commented, canRefund and canPayFundingRest default to false, so an instance
     * populated without them reports false rather than an unknown state.
     */
    private boolean needInvoice;
    private long gmtGoodsStocked;
    /**
     * totalPrice, carriagePrice, deposit and invoiceFee are independent doubles that the bean
     * never sums. Setting carriagePrice or invoiceFee therefore leaves totalPrice as it was.
     */
    private double totalPrice;
    private String preOrderStatus;
    /**
     * A never-set gmt value reads 0, indistinguishable from a stored 0, and the same holds for
     * expectedDate.
     */
    private long gmtCreate;
    private int addressId;

    private int id;
    private String payerIp;
    private String shopLogo;
    private int buyerId;
    private int merchantId;
    /**
     * Any object or null is stored as is. When the order is serialized, a non-null value here must
     * itself be Serializable, otherwise writeObject throws NotSerializableException.
     */
    private Object invoiceModel;
    private int refundId;
    private String payType;
    private long gmtPaymentRest;
    private long gmtCompleted;
    private String cancelReasonType;
    private int sendCount;
    private double deposit;
    private String fundingProjectStatus;
    private long expectedDate;
    private int preOrderId;
    private int projectFundingId;
    private double invoiceFee;
    private String shopName;
    private String cancelReasonMessage;
    private boolean commented;
    private long gmtPaymentDeposit;
    private boolean canPayFundingRest;
    private String shippingInstruction;
    private long gmtPaymentAll;
    /**
     * Separate from gmtProductCompleted; neither setter updates the other.
     */
    private long productCompleted;
    private String refundStatus;
    private int shopId;
    private int beginAmount;
    /**
     * Stored as a float, unlike the double amounts around it. A float keeps about seven
     * significant digits, so 1234567.89 is held as 1234567.875.
     */
    private float fundingTotalPrice;//总金额
    private double carriagePrice;
    private String fundingOrderStatus;
    private boolean canRefund;
    private long merchantMobile;
    private long gmtModified;
    private long gmtProductCompleted;
    private long gmtGoodsSend;
    /**
     * Stays null until setOrderItemGroups is called. Serializing the order serializes this list
     * too, so the list implementation and every OrderGroups element must be Serializable at that
     * moment.
     */
    private List<OrderGroups> orderItemGroups;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(int preOrderId) {
        this.preOrderId = preOrderId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;


    }

    public double getCarriagePrice() {
        return carriagePrice;
    }

    public void setCarriagePrice(double carriagePrice) {
        this.carriagePrice = carriagePrice;
    }


    public String getPreOrderStatus() {
        return preOrderStatus;
    }

    public void setPreOrderStatus(String preOrderStatus) {
        this.preOrderStatus = preOrderStatus;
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

    public String getPayerIp() {
        return payerIp;
    }

    public void setPayerIp(String payerIp) {
        this.payerIp = payerIp;
    }


    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }


    public String getShippingInstruction() {
        return shippingInstruction;
    }

    public void setShippingInstruction(String shippingInstruction) {
        this.shippingInstruction = shippingInstruction;
    }

    public boolean isNeedInvoice() {
        return needInvoice;
    }

    /**
     * Set apart from invoiceModel: setting needInvoice to true creates no invoiceModel, which may
     * remain null.
     */
    public void setNeedInvoice(boolean needInvoice) {
        this.needInvoice = needInvoice;
    }

    public Object getInvoiceModel() {
        return invoiceModel;
    }

    public void setInvoiceModel(Object invoiceModel) {
        this.invoiceModel = invoiceModel;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }


    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }


    public long getGmtPaymentDeposit() {
        return gmtPaymentDeposit;
    }

    public void setGmtPaymentDeposit(long gmtPaymentDeposit) {
        this.gmtPaymentDeposit = gmtPaymentDeposit;
    }

    public long getGmtPaymentRest() {
        return gmtPaymentRest;
    }

    public void setGmtPaymentRest(long gmtPaymentRest) {
        this.gmtPaymentRest = gmtPaymentRest;
    }

    public long getGmtPaymentAll() {
        return gmtPaymentAll;
    }

    public void setGmtPaymentAll(long gmtPaymentAll) {
        this.gmtPaymentAll = gmtPaymentAll;
    }

    public long getGmtCompleted() {
        return gmtCompleted;
    }

    public void setGmtCompleted(long gmtCompleted) {
        this.gmtCompleted = gmtCompleted;
    }

    public long getGmtGoodsStocked() {
        return gmtGoodsStocked;
    }

    public void setGmtGoodsStocked(long gmtGoodsStocked) {
        this.gmtGoodsStocked = gmtGoodsStocked;
    }

    public long getGmtProductCompleted() {
        return gmtProductCompleted;
    }

    public void setGmtProductCompleted(long gmtProductCompleted) {
        this.gmtProductCompleted = gmtProductCompleted;
    }

    public long getGmtGoodsSend() {
        return gmtGoodsSend;
    }

    public void setGmtGoodsSend(long gmtGoodsSend) {
        this.gmtGoodsSend = gmtGoodsSend;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public String getCancelReasonType() {
        return cancelReasonType;
    }

    public void setCancelReasonType(String cancelReasonType) {
        this.cancelReasonType = cancelReasonType;
    }

    public String getCancelReasonMessage() {
        return cancelReasonMessage;
    }

    public void setCancelReasonMessage(String cancelReasonMessage) {
        this.cancelReasonMessage = cancelReasonMessage;
    }

    public long getMerchantMobile() {
        return merchantMobile;
    }

    public void setMerchantMobile(long merchantMobile) {
        this.merchantMobile = merchantMobile;
    }

    public long getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(long expectedDate) {
        this.expectedDate = expectedDate;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }




    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }


    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public long getProductCompleted() {
        return productCompleted;
    }

    public void setProductCompleted(long productCompleted) {
        this.productCompleted = productCompleted;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public float getFundingTotalPrice() {
        return fundingTotalPrice;
    }

    /**
     * Takes a float, so a double amount must be narrowed with a cast; for example (float) 0.1
     * reads back as 0.10000000149011612 once widened to double.
     */
    public void setFundingTotalPrice(float fundingTotalPrice) {
        this.fundingTotalPrice = fundingTotalPrice;
    }

    public String getFundingOrderStatus() {
        return fundingOrderStatus;
    }

    public void setFundingOrderStatus(String fundingOrderStatus) {
        this.fundingOrderStatus = fundingOrderStatus;
    }

    public boolean isCanPayFundingRest() {
        return canPayFundingRest;
    }

    public void setCanPayFundingRest(boolean canPayFundingRest) {
        this.canPayFundingRest = canPayFundingRest;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    /**
     * Not derived from refundStatus or refundId; each of the three keeps whatever was last set.
     */
    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public String getFundingProjectStatus() {
        return fundingProjectStatus;
    }

    public void setFundingProjectStatus(String fundingProjectStatus) {
        this.fundingProjectStatus = fundingProjectStatus;
    }

    public int getProjectFundingId() {
        return projectFundingId;
    }

    public void setProjectFundingId(int projectFundingId) {
        this.projectFundingId = projectFundingId;
    }

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    public double getInvoiceFee() {
        return invoiceFee;
    }

    public void setInvoiceFee(double invoiceFee) {
        this.invoiceFee = invoiceFee;
    }

    public int getBeginAmount() {
        return beginAmount;
    }

    public void setBeginAmount(int beginAmount) {
        this.beginAmount = beginAmount;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    /**
     * Returns the stored list reference itself, so changes made through the returned list are seen
     * by this order as well.
     */
    public List<OrderGroups> getOrderItemGroups() {
        return orderItemGroups;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here, and passing null clears the groups.
     */
    public void setOrderItemGroups(List<OrderGroups> orderItemGroups) {
        this.orderItemGroups = orderItemGroups;
    }


}
