/*
 * Holds ids, invoice values and a merchant phone as plain fields with getters and setters; nothing
 * is computed, and each value is returned as stored.
 */
package com.alnedor.android.baobao.bean;

public class InvoiceBean {

    private int orderId;
    /**
     * invoiceTitle, invoiceContent and invoiceType are Object and null until set; callers must
     * check the runtime type before casting.
     */
    private Object invoiceTitle;
    private int userId;
    /**
     * Boxed Boolean, so it is null when unset; unboxing it into a boolean while null throws
     * NullPointerException.
     */
    private Boolean isMerchantDeal;
    private Object invoiceContent;
    private Object invoiceType;
    private int merchantId;
    /**
     * Primitive double, 0.0 when unset; the underscore in the name carries into getInvoice_fee and
     * setInvoice_fee.
     */
    private double invoice_fee;
    /**
     * invoicePoint and invoicePointStr are stored independently; setting one does not update the
     * other.
     */
    private int invoicePoint;
    private String invoicePointStr;
    private String merchantPhone;
    /**
     * Primitive double, 0.0 when unset, held independently of invoice_fee; nothing here derives
     * one from the other.
     */
    private double productTotalPrice;

    public double getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(double productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public int getInvoicePoint() {
        return invoicePoint;
    }

    public void setInvoicePoint(int invoicePoint) {
        this.invoicePoint = invoicePoint;
    }

    public String getInvoicePointStr() {
        return invoicePointStr;
    }

    public void setInvoicePointStr(String invoicePointStr) {
        this.invoicePointStr = invoicePointStr;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public double getInvoice_fee() {
        return invoice_fee;
    }

    public void setInvoice_fee(double invoice_fee) {
        this.invoice_fee = invoice_fee;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public Object getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(Object invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public Object getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(Object invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public Boolean getIsMerchantDeal() {
        return isMerchantDeal;
    }

    public void setIsMerchantDeal(Boolean isMerchantDeal) {
        this.isMerchantDeal = isMerchantDeal;
    }

    public Object getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(Object invoiceType) {
        this.invoiceType = invoiceType;
    }
}
