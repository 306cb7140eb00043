/*
 * Holds a shop search reply as nested plain objects: a boolean status, a message string, and a
 * DataBean with paging counts and a list of ListBean items. Several values are typed Object, so
 * they accept whatever was stored and give callers no type to rely on without an instanceof check.
 * The accessors only store and return values, with no validation or copying, and unset fields read
 * as 0, false or null.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * Its status is a boolean, while ProductBean reports its outcome as a String result, so the two
 * replies are checked differently.
 */
public class SearchInShopBean {

    /**
     * Defaults to false, so a bean whose status was never set looks the same as one marked false.
     */
    private boolean status;

    private DataBean data;
    /**
     * Read alongside status; nothing here sets one from the other.
     */
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Same paging layout as ProductBean.DataBean plus pageSize, object and tempUse, but a separate
     * type with its own ListBean.
     */
    public static class DataBean {
        private int currentPage;
        /**
         * Typed Object rather than int, so it can hold any value or null; callers must check the
         * type before reading it as a number.
         */
        private Object pageSize;
        private int pageCount;
        private int total;
        /**
         * Both object and tempUse are untyped holders that nothing in this class reads or sets
         * apart from their own accessors.
         */
        private Object object;
        private Object tempUse;

        /**
         * getList returns this exact list, so changes made through it show up in the bean.
         */
        private List<ListBean> list;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public Object getPageSize() {
            return pageSize;
        }

        public void setPageSize(Object pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public Object getTempUse() {
            return tempUse;
        }

        public void setTempUse(Object tempUse) {
            this.tempUse = tempUse;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Carries all the product fields of ProductBean.DataBean.ListBean plus city name, tag,
         * activity, stock, picture, range price, SKU and date-string fields; many of the extras
         * are typed Object.
         */
        public static class ListBean {
            private int id;
            private String subject;
            private String productnumber;
            private String mainpic;
            private String pics;
            private int shopid;
            private int merchantId;
            private String status;
            /**
             * The three timestamps are long, so values beyond the int limit of 2147483647 still
             * fit.
             */
            private long gmtcreate;
            private long gmtmodify;
            private long onlinetime;
            private int validdate;
            /**
             * Typed Object like sugPrice, stock and skuJson below: any value or null is stored as
             * is, and every read needs a type check before a cast.
             */
            private Object tagid;
            private int categoryid;
            private int cityid;
            /**
             * Present only in this ListBean; the ListBean in ProductBean has cityid but no city
             * name.
             */
            private String cityname;
            private int brandid;
            private String itemtype;
            private int issku;
            private String pricemode;
            private String pricerange;
            private String unit;
            /**
             * A double, so decimal prices are approximate; 0.1 + 0.2 evaluates to
             * 0.30000000000000004.
             */
            private double price;
            private int minOrder;
            private Object sugPrice;
            private int isprivate;
            private Object activityTag;
            private Object unitNumber;
            private Object activityId;
            private int quickOrder;
            private Object stock;
            private Object picture;
            private Object beginAmount;
            /**
             * Untyped here, unlike the double rangePrice in SkuRangeListBean; the two are not
             * linked by any code.
             */
            private Object rangePrice;
            private Object skuJson;
            /**
             * Sits next to the int validdate; the two are stored independently and never converted
             * into one another.
             */
            private Object valiDateStr;
            private int salAmount;
            private String detailinfo;
            private boolean showPrice;
            private boolean makeOrder;
            /**
             * Wildcard element type, so elements can be read only as Object.
             */
            private List<?> detailPics;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getProductnumber() {
                return productnumber;
            }

            public void setProductnumber(String productnumber) {
                this.productnumber = productnumber;
            }

            public String getMainpic() {
                return mainpic;
            }

            public void setMainpic(String mainpic) {
                this.mainpic = mainpic;
            }

            public String getPics() {
                return pics;
            }

            public void setPics(String pics) {
                this.pics = pics;
            }

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public long getGmtcreate() {
                return gmtcreate;
            }

            public void setGmtcreate(long gmtcreate) {
                this.gmtcreate = gmtcreate;
            }

            public long getGmtmodify() {
                return gmtmodify;
            }

            public void setGmtmodify(long gmtmodify) {
                this.gmtmodify = gmtmodify;
            }

            public long getOnlinetime() {
                return onlinetime;
            }

            public void setOnlinetime(long onlinetime) {
                this.onlinetime = onlinetime;
            }

            public int getValiddate() {
                return validdate;
            }

            public void setValiddate(int validdate) {
                this.validdate = validdate;
            }

            public Object getTagid() {
                return tagid;
            }

            public void setTagid(Object tagid) {
                this.tagid = tagid;
            }

            public int getCategoryid() {
                return categoryid;
            }

            public void setCategoryid(int categoryid) {
                this.categoryid = categoryid;
            }

            public int getCityid() {
                return cityid;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public String getCityname() {
                return cityname;
            }

            public void setCityname(String cityname) {
                this.cityname = cityname;
            }

            public int getBrandid() {
                return brandid;
            }

            public void setBrandid(int brandid) {
                this.brandid = brandid;
            }

            public String getItemtype() {
                return itemtype;
            }

            public void setItemtype(String itemtype) {
                this.itemtype = itemtype;
            }

            public int getIssku() {
                return issku;
            }

            public void setIssku(int issku) {
                this.issku = issku;
            }

            public String getPricemode() {
                return pricemode;
            }

            public void setPricemode(String pricemode) {
                this.pricemode = pricemode;
            }

            public String getPricerange() {
                return pricerange;
            }

            public void setPricerange(String pricerange) {
                this.pricerange = pricerange;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getMinOrder() {
                return minOrder;
            }

            public void setMinOrder(int minOrder) {
                this.minOrder = minOrder;
            }

            /**
             * Returns the stored Object unchanged; a caller wanting a number must test with
             * instanceof first, or a cast can fail with ClassCastException.
             */
            public Object getSugPrice() {
                return sugPrice;
            }

            public void setSugPrice(Object sugPrice) {
                this.sugPrice = sugPrice;
            }

            public int getIsprivate() {
                return isprivate;
            }

            public void setIsprivate(int isprivate) {
                this.isprivate = isprivate;
            }

            public Object getActivityTag() {
                return activityTag;
            }

            public void setActivityTag(Object activityTag) {
                this.activityTag = activityTag;
            }

            public Object getUnitNumber() {
                return unitNumber;
            }

            public void setUnitNumber(Object unitNumber) {
                this.unitNumber = unitNumber;
            }

            public Object getActivityId() {
                return activityId;
            }

            public void setActivityId(Object activityId) {
                this.activityId = activityId;
            }

            public int getQuickOrder() {
                return quickOrder;
            }

            public void setQuickOrder(int quickOrder) {
                this.quickOrder = quickOrder;
            }

            /**
             * Stock is untyped, so a missing value (null) and any stored form must both be handled
             * by the caller.
             */
            public Object getStock() {
                return stock;
            }

            public void setStock(Object stock) {
                this.stock = stock;
            }

            public Object getPicture() {
                return picture;
            }

            public void setPicture(Object picture) {
                this.picture = picture;
            }

            public Object getBeginAmount() {
                return beginAmount;
            }

            public void setBeginAmount(Object beginAmount) {
                this.beginAmount = beginAmount;
            }

            public Object getRangePrice() {
                return rangePrice;
            }

            public void setRangePrice(Object rangePrice) {
                this.rangePrice = rangePrice;
            }

            /**
             * Returns whatever was stored, with no parsing even if it holds text.
             */
            public Object getSkuJson() {
                return skuJson;
            }

            public void setSkuJson(Object skuJson) {
                this.skuJson = skuJson;
            }

            public Object getValiDateStr() {
                return valiDateStr;
            }

            public void setValiDateStr(Object valiDateStr) {
                this.valiDateStr = valiDateStr;
            }

            public int getSalAmount() {
                return salAmount;
            }

            public void setSalAmount(int salAmount) {
                this.salAmount = salAmount;
            }

            public String getDetailinfo() {
                return detailinfo;
            }

            public void setDetailinfo(String detailinfo) {
                this.detailinfo = detailinfo;
            }

            public boolean isShowPrice() {
                return showPrice;
            }

            public void setShowPrice(boolean showPrice) {
                this.showPrice = showPrice;
            }

            public boolean isMakeOrder() {
                return makeOrder;
            }

            public void setMakeOrder(boolean makeOrder) {
                this.makeOrder = makeOrder;
            }

            /**
             * Null when never set; otherwise the same list instance that was passed in.
             */
            public List<?> getDetailPics() {
                return detailPics;
            }

            public void setDetailPics(List<?> detailPics) {
                this.detailPics = detailPics;
            }
        }
    }
}
