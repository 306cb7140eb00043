/*
 * Holds a paged product listing as plain nested objects: a top-level result string, a DataBean
 * with paging counts and a list of ListBean items, and a ProductParamBean with query-like settings
 * and a CatmapBean of string values. Nothing is computed, checked or copied; each getter returns
 * exactly what was last stored, or the Java default (0, false, null) if nothing was. Gson appears
 * only through @SerializedName on CatmapBean, which binds JSON keys made of digits to legal Java
 * field names. Callers walking down the tree must null-check each level, since any nested object
 * or list can be absent.
 */
package com.alnedor.android.baobao.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree; the three fields are independent, so a filled result says nothing about
 * whether data or productParam are present.
 */
public class ProductBean {

    /**
     * Null until set, so getData().getList() throws NullPointerException when no data object was
     * stored.
     */
    private DataBean data;
    private ProductParamBean productParam;
    /**
     * Kept as text rather than a boolean or number, so callers must compare it with equals, not
     * ==.
     */
    private String result;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ProductParamBean getProductParam() {
        return productParam;
    }

    public void setProductParam(ProductParamBean productParam) {
        this.productParam = productParam;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Paging figures and the page's items; no method relates currentPage, pageCount, total and the
     * list size, so any consistency between them depends on whoever filled the object.
     */
    public static class DataBean {

        private int currentPage;
        private int pageCount;
        private int total;
        /**
         * getList hands back this same list instance, so adding or removing items through it
         * changes this bean's contents.
         */
        private List<ListBean> list;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One product entry; SearchInShopBean.DataBean.ListBean has every one of these fields plus
         * more, but the two are unrelated types, so moving data between them means copying field
         * by field.
         */
        public static class ListBean {

            /**
             * Id-like values here are int, while the timestamps below are long; an int holds at
             * most 2147483647.
             */
            private int brandid;
            private int categoryid;
            private int cityid;
            private String detailinfo;
            /**
             * Held as long so values above the int limit of 2147483647 fit without overflow.
             */
            private long gmtcreate;
            private long gmtmodify;
            private int id;
            /**
             * Flags such as isprivate, issku and quickOrder are plain ints, not booleans, so any
             * value, not only 0 or 1, can be stored.
             */
            private int isprivate;
            private int issku;
            private String itemtype;
            private String mainpic;
            /**
             * Unlike the int flags above, makeOrder and showPrice are true booleans, read through
             * isMakeOrder and isShowPrice.
             */
            private boolean makeOrder;
            private int merchantId;
            private int minOrder;
            private long onlinetime;
            /**
             * A binary double, so decimal amounts are not exact: 0.1 + 0.2 gives
             * 0.30000000000000004, which matters when summing or comparing prices.
             */
            private double price;
            private String pricemode;
            private String productnumber;
            private int quickOrder;
            private int salAmount;
            private int shopid;
            private boolean showPrice;
            private String status;
            private String subject;
            private String unit;
            private int validdate;
            /**
             * Wildcard element type, so callers can read elements only as Object and must check
             * the type before casting.
             */
            private List<?> detailPics;

            /**
             * Declared after the other fields and given accessors at the top of the class; pics is
             * a single string while detailPics is a list, so the two are read differently.
             */
            private String pics;
            /**
             * A text form of a price span, separate from the numeric price field; nothing here
             * parses it or keeps the two in step.
             */
            private String pricerange;

            public String getPricerange() {
                return pricerange;
            }

            public void setPricerange(String pricerange) {
                this.pricerange = pricerange;
            }

            public String getPics() {
                return pics;
            }

            public void setPics(String pics) {
                this.pics = pics;
            }

            public int getBrandid() {
                return brandid;
            }

            public void setBrandid(int brandid) {
                this.brandid = brandid;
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

            public String getDetailinfo() {
                return detailinfo;
            }

            public void setDetailinfo(String detailinfo) {
                this.detailinfo = detailinfo;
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsprivate() {
                return isprivate;
            }

            public void setIsprivate(int isprivate) {
                this.isprivate = isprivate;
            }

            public int getIssku() {
                return issku;
            }

            public void setIssku(int issku) {
                this.issku = issku;
            }

            public String getItemtype() {
                return itemtype;
            }

            public void setItemtype(String itemtype) {
                this.itemtype = itemtype;
            }

            public String getMainpic() {
                return mainpic;
            }

            public void setMainpic(String mainpic) {
                this.mainpic = mainpic;
            }

            /**
             * Boolean getters use the is prefix, so reflective bean tools see the property as
             * makeOrder, not isMakeOrder.
             */
            public boolean isMakeOrder() {
                return makeOrder;
            }

            public void setMakeOrder(boolean makeOrder) {
                this.makeOrder = makeOrder;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public int getMinOrder() {
                return minOrder;
            }

            public void setMinOrder(int minOrder) {
                this.minOrder = minOrder;
            }

            public long getOnlinetime() {
                return onlinetime;
            }

            public void setOnlinetime(long onlinetime) {
                this.onlinetime = onlinetime;
            }

            /**
             * Returns 0.0 when no price was ever set, which looks the same as a stored zero price.
             */
            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getPricemode() {
                return pricemode;
            }

            public void setPricemode(String pricemode) {
                this.pricemode = pricemode;
            }

            public String getProductnumber() {
                return productnumber;
            }

            public void setProductnumber(String productnumber) {
                this.productnumber = productnumber;
            }

            public int getQuickOrder() {
                return quickOrder;
            }

            public void setQuickOrder(int quickOrder) {
                this.quickOrder = quickOrder;
            }

            public int getSalAmount() {
                return salAmount;
            }

            public void setSalAmount(int salAmount) {
                this.salAmount = salAmount;
            }

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            public boolean isShowPrice() {
                return showPrice;
            }

            public void setShowPrice(boolean showPrice) {
                this.showPrice = showPrice;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getValiddate() {
                return validdate;
            }

            public void setValiddate(int validdate) {
                this.validdate = validdate;
            }

            /**
             * Returns the stored wildcard list as is; null if never set.
             */
            public List<?> getDetailPics() {
                return detailPics;
            }

            public void setDetailPics(List<?> detailPics) {
                this.detailPics = detailPics;
            }
        }
    }

    /**
     * Settings that travel with the listing: integer ids and counts, a string isLeaf, and a catmap
     * of keyed strings, all stored without checks.
     */
    public static class ProductParamBean {

        private int catId;
        /**
         * Null until set; each value inside it is also null when its key is absent.
         */
        private CatmapBean catmap;
        private int count;
        private int from;
        /**
         * A String rather than a boolean, so a check for it must compare text, for example
         * "true".equals(getIsLeaf()).
         */
        private String isLeaf;
        private int needCategory;
        /**
         * The only boolean here; read through isTest, and false by default.
         */
        private boolean test;

        public int getCatId() {
            return catId;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public CatmapBean getCatmap() {
            return catmap;
        }

        public void setCatmap(CatmapBean catmap) {
            this.catmap = catmap;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public String getIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(String isLeaf) {
            this.isLeaf = isLeaf;
        }

        public int getNeedCategory() {
            return needCategory;
        }

        public void setNeedCategory(int needCategory) {
            this.needCategory = needCategory;
        }

        public boolean isTest() {
            return test;
        }

        public void setTest(boolean test) {
            this.test = test;
        }

        /**
         * Values keyed by numeric category id in the JSON.
         */
        public static class CatmapBean {

            @SerializedName("1070")
            private String value1070;
            @SerializedName("1215")
            private String value1215;
            @SerializedName("1219")
            private String value1219;
            @SerializedName("1222")
            private String value1222;
            @SerializedName("1396")
            private String value1396;
            @SerializedName("1406")
            private String value1406;
            @SerializedName("1514")
            private String value1514;
            @SerializedName("1665")
            private String value1665;
            @SerializedName("1808")
            private String value1808;
            @SerializedName("2001")
            private String value2001;
            @SerializedName("2284")
            private String value2284;
            @SerializedName("2386")
            private String value2386;
            @SerializedName("2543")
            private String value2543;
            @SerializedName("2548")
            private String value2548;
            /**
             * Fields run in text order of their keys, not numeric order, which is why 256 sits
             * after 2548 and 36, 38, 553 and 58 come after 3246; a new key must get its own
             * annotated field and accessors.
             */
            @SerializedName("256")
            private String value256;
            @SerializedName("2752")
            private String value2752;
            @SerializedName("2959")
            private String value2959;
            @SerializedName("2961")
            private String value2961;
            @SerializedName("2962")
            private String value2962;
            @SerializedName("2963")
            private String value2963;
            @SerializedName("2966")
            private String value2966;
            @SerializedName("3002")
            private String value3002;
            @SerializedName("3242")
            private String value3242;
            @SerializedName("3243")
            private String value3243;
            @SerializedName("3244")
            private String value3244;
            @SerializedName("3245")
            private String value3245;
            @SerializedName("3246")
            private String value3246;
            @SerializedName("36")
            private String value36;
            @SerializedName("38")
            private String value38;
            @SerializedName("553")
            private String value553;
            @SerializedName("58")
            private String value58;
            @SerializedName("876")
            private String value876;
            @SerializedName("879")
            private String value879;
            @SerializedName("880")
            private String value880;

            /**
             * Each getter returns the stored string for its key, or null when that key was absent.
             */
            public String getValue1070() {
                return value1070;
            }

            public void setValue1070(String value1070) {
                this.value1070 = value1070;
            }

            public String getValue1215() {
                return value1215;
            }

            public void setValue1215(String value1215) {
                this.value1215 = value1215;
            }

            public String getValue1219() {
                return value1219;
            }

            public void setValue1219(String value1219) {
                this.value1219 = value1219;
            }

            public String getValue1222() {
                return value1222;
            }

            public void setValue1222(String value1222) {
                this.value1222 = value1222;
            }

            public String getValue1396() {
                return value1396;
            }

            public void setValue1396(String value1396) {
                this.value1396 = value1396;
            }

            public String getValue1406() {
                return value1406;
            }

            public void setValue1406(String value1406) {
                this.value1406 = value1406;
            }

            public String getValue1514() {
                return value1514;
            }

            public void setValue1514(String value1514) {
                this.value1514 = value1514;
            }

            public String getValue1665() {
                return value1665;
            }

            public void setValue1665(String value1665) {
                this.value1665 = value1665;
            }

            public String getValue1808() {
                return value1808;
            }

            public void setValue1808(String value1808) {
                this.value1808 = value1808;
            }

            public String getValue2001() {
                return value2001;
            }

            public void setValue2001(String value2001) {
                this.value2001 = value2001;
            }

            public String getValue2284() {
                return value2284;
            }

            public void setValue2284(String value2284) {
                this.value2284 = value2284;
            }

            public String getValue2386() {
                return value2386;
            }

            public void setValue2386(String value2386) {
                this.value2386 = value2386;
            }

            public String getValue2543() {
                return value2543;
            }

            public void setValue2543(String value2543) {
                this.value2543 = value2543;
            }

            public String getValue2548() {
                return value2548;
            }

            public void setValue2548(String value2548) {
                this.value2548 = value2548;
            }

            public String getValue256() {
                return value256;
            }

            public void setValue256(String value256) {
                this.value256 = value256;
            }

            public String getValue2752() {
                return value2752;
            }

            public void setValue2752(String value2752) {
                this.value2752 = value2752;
            }

            public String getValue2959() {
                return value2959;
            }

            public void setValue2959(String value2959) {
                this.value2959 = value2959;
            }

            public String getValue2961() {
                return value2961;
            }

            public void setValue2961(String value2961) {
                this.value2961 = value2961;
            }

            public String getValue2962() {
                return value2962;
            }

            public void setValue2962(String value2962) {
                this.value2962 = value2962;
            }

            public String getValue2963() {
                return value2963;
            }

            public void setValue2963(String value2963) {
                this.value2963 = value2963;
            }

            public String getValue2966() {
                return value2966;
            }

            public void setValue2966(String value2966) {
                this.value2966 = value2966;
            }

            public String getValue3002() {
                return value3002;
            }

            public void setValue3002(String value3002) {
                this.value3002 = value3002;
            }

            public String getValue3242() {
                return value3242;
            }

            public void setValue3242(String value3242) {
                this.value3242 = value3242;
            }

            public String getValue3243() {
                return value3243;
            }

            public void setValue3243(String value3243) {
                this.value3243 = value3243;
            }

            public String getValue3244() {
                return value3244;
            }

            public void setValue3244(String value3244) {
                this.value3244 = value3244;
            }

            public String getValue3245() {
                return value3245;
            }

            public void setValue3245(String value3245) {
                this.value3245 = value3245;
            }

            public String getValue3246() {
                return value3246;
            }

            public void setValue3246(String value3246) {
                this.value3246 = value3246;
            }

            public String getValue36() {
                return value36;
            }

            public void setValue36(String value36) {
                this.value36 = value36;
            }

            public String getValue38() {
                return value38;
            }

            public void setValue38(String value38) {
                this.value38 = value38;
            }

            public String getValue553() {
                return value553;
            }

            public void setValue553(String value553) {
                this.value553 = value553;
            }

            public String getValue58() {
                return value58;
            }

            public void setValue58(String value58) {
                this.value58 = value58;
            }

            public String getValue876() {
                return value876;
            }

            public void setValue876(String value876) {
                this.value876 = value876;
            }

            public String getValue879() {
                return value879;
            }

            public void setValue879(String value879) {
                this.value879 = value879;
            }

            public String getValue880() {
                return value880;
            }

            /**
             * The setters only store the value; they do not touch the JSON key binding, which is
             * fixed by the annotation on the field.
             */
            public void setValue880(String value880) {
                this.value880 = value880;
            }
        }
    }
}
