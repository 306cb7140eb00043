/*
 * Holds one purchase record with the same four fields as
 * ProductComonDetailBean.PagerBean.ListBeanX, but as a separate class, so records from the two
 * replies are not interchangeable and must be copied field by field.
 */
package com.alnedor.android.baobao.bean;

/**
 * One purchase record (product /product/purchase/records), parsed by Gson. createDate is in
 * milliseconds.
 */
public class RecentlyBuyRecordeBean {

    private String buyerLogo;
    private long createDate;
    private String mobile;
    /**
     * Reads 0 when unset.
     */
    private int purchaseCount;

    public String getBuyerLogo() {
        return buyerLogo;
    }

    public void setBuyerLogo(String buyerLogo) {
        this.buyerLogo = buyerLogo;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(int purchaseCount) {
        this.purchaseCount = purchaseCount;
    }
}
