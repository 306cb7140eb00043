/*
 * Models one product-detail reply as nested value objects: item data, delivery, satisfaction, the
 * SKU option lists, price ranges, a page of purchase records, the shop, the collect state and the
 * full SKU table. The SKU table runs from ProductSkuMapVOBean through SkusBean, which pairs a
 * skuKey1 with its rows, down to ListBean rows. QuickOrderBean rows also hold ListBean, so the two
 * replies share one row class. Every member is a plain getter or setter with no checks, and the
 * list setters keep the caller's list rather than a copy.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data object of the product/query_v3 reply (product detail), parsed by Gson. In a SKU
 * row, yudingNum, itemTotal, itemNoSkuPrice and focus are the buyer's choices, set by the
 * selector screens. createDate is in milliseconds.
 */
public class ProductComonDetailBean {

    /**
     * Each top-level part is null when never set, and the class has no status field, so a null
     * part is the only sign that a section is absent.
     */
    private ItemBean item;
    private DeliveryBean delivery;
    private SatisFactionBean satisFaction;
    private SkuMapBean skuMap;
    private List<RangeListBean> rangeList;
    private PagerBean pager;
    private ShopBean shop;
    private CollecsBean collecs;
    private ProductSkuMapVOBean productSkuMapVO;

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public DeliveryBean getDelivery() {
        return delivery;
    }

    public void setDelivery(DeliveryBean delivery) {
        this.delivery = delivery;
    }

    public SatisFactionBean getSatisFaction() {
        return satisFaction;
    }

    public void setSatisFaction(SatisFactionBean satisFaction) {
        this.satisFaction = satisFaction;
    }

    public SkuMapBean getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(SkuMapBean skuMap) {
        this.skuMap = skuMap;
    }

    public List<RangeListBean> getRangeList() {
        return rangeList;
    }

    public void setRangeList(List<RangeListBean> rangeList) {
        this.rangeList = rangeList;
    }

    public PagerBean getPager() {
        return pager;
    }

    public void setPager(PagerBean pager) {
        this.pager = pager;
    }

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public CollecsBean getCollecs() {
        return collecs;
    }

    public void setCollecs(CollecsBean collecs) {
        this.collecs = collecs;
    }

    public ProductSkuMapVOBean getProductSkuMapVO() {
        return productSkuMapVO;
    }

    public void setProductSkuMapVO(ProductSkuMapVOBean productSkuMapVO) {
        this.productSkuMapVO = productSkuMapVO;
    }

    public static class ItemBean {

        private int id;
        private int shopid;
        private int merchantId;
        private String subject;
        private String itemtype;
        private int salAmount;
        private String cityname;
        private String pricemode;
        /**
         * price is a double, while ProductSkuMapVOBean's minPrice and maxPrice are Strings, so
         * parse those before comparing them with this value.
         */
        private double price;
        /**
         * minOrder and unitNumber read 0 when unset, so a 0 here does not prove that the reply
         * carried 0.
         */
        private int minOrder;
        private int unitNumber;
        private String mainpic;
        /**
         * picture and detailPics are independent lists that may each be null or empty, and their
         * setters store the given list without copying it.
         */
        private List<String> picture;
        private List<String> detailPics;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getItemtype() {
            return itemtype;
        }

        public void setItemtype(String itemtype) {
            this.itemtype = itemtype;
        }

        public int getSalAmount() {
            return salAmount;
        }

        public void setSalAmount(int salAmount) {
            this.salAmount = salAmount;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getPricemode() {
            return pricemode;
        }

        public void setPricemode(String pricemode) {
            this.pricemode = pricemode;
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

        public int getUnitNumber() {
            return unitNumber;
        }

        public void setUnitNumber(int unitNumber) {
            this.unitNumber = unitNumber;
        }

        public String getMainpic() {
            return mainpic;
        }

        public void setMainpic(String mainpic) {
            this.mainpic = mainpic;
        }

        public List<String> getPicture() {
            return picture;
        }

        public void setPicture(List<String> picture) {
            this.picture = picture;
        }

        public List<String> getDetailPics() {
            return detailPics;
        }

        public void setDetailPics(List<String> detailPics) {
            this.detailPics = detailPics;
        }
    }

    public static class DeliveryBean {

        private String deliveryMethod;
        private String deliveryDesc;

        public String getDeliveryMethod() {
            return deliveryMethod;
        }

        public void setDeliveryMethod(String deliveryMethod) {
            this.deliveryMethod = deliveryMethod;
        }

        public String getDeliveryDesc() {
            return deliveryDesc;
        }

        public void setDeliveryDesc(String deliveryDesc) {
            this.deliveryDesc = deliveryDesc;
        }
    }

    public static class SatisFactionBean {

        /**
         * star and num are Strings, so arithmetic needs Double.parseDouble or Integer.parseInt,
         * and both throw on null, empty or non-numeric text.
         */
        private String star;
        private String num;

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    public static class SkuMapBean {

        /**
         * No annotation renames these two fields, so if the reply is mapped by field name, each
         * one binds only to a key spelled exactly like the identifier, and renaming either in Java
         * stops it being filled.
         */
        private List<String> 颜色;
        private List<String> 尺码;

        public List<String> get颜色() {
            return 颜色;
        }

        public void set颜色(List<String> 颜色) {
            this.颜色 = 颜色;
        }

        public List<String> get尺码() {
            return 尺码;
        }

        public void set尺码(List<String> 尺码) {
            this.尺码 = 尺码;
        }
    }

    /**
     * All four fields are text, so bounds compared as Strings order wrongly: "9" sorts after "10"
     * because '9' is greater than '1', and they need parsing before any range check.
     */
    public static class RangeListBean implements Serializable {

        private String minRange;
        private String maxRange;
        private String rangePrice;
        private String rangeDesc;

        public String getMinRange() {
            return minRange;
        }

        public void setMinRange(String minRange) {
            this.minRange = minRange;
        }

        public String getMaxRange() {
            return maxRange;
        }

        public void setMaxRange(String maxRange) {
            this.maxRange = maxRange;
        }

        public String getRangePrice() {
            return rangePrice;
        }

        public void setRangePrice(String rangePrice) {
            this.rangePrice = rangePrice;
        }

        public String getRangeDesc() {
            return rangeDesc;
        }

        public void setRangeDesc(String rangeDesc) {
            this.rangeDesc = rangeDesc;
        }
    }

    public static class PagerBean {

        /**
         * Nothing here keeps total equal to list.size(), so iterate the list and treat total as a
         * separate figure.
         */
        private int total;
        private List<ListBeanX> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * Has the same four fields as RecentlyBuyRecordeBean but is a separate type, so neither is
         * assignable to the other and values must be copied field by field.
         */
        public static class ListBeanX {

            private String buyerLogo;
            /**
             * Must stay long, because int's 2,147,483,647 milliseconds is only about 24.8 days;
             * new java.util.Date(createDate) takes the value directly.
             */
            private long createDate;
            private String mobile;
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
    }

    /**
     * A static nested Serializable class whose fields are all Strings, so it can be written out
     * without the enclosing reply.
     */
    public static class ShopBean implements Serializable {

        private String shopName;
        private String mobile;
        private String shopAddr;
        private String shopDesc;
        private String shopPic;
        private String vedioNum;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getShopAddr() {
            return shopAddr;
        }

        public void setShopAddr(String shopAddr) {
            this.shopAddr = shopAddr;
        }

        public String getShopDesc() {
            return shopDesc;
        }

        public void setShopDesc(String shopDesc) {
            this.shopDesc = shopDesc;
        }

        public String getShopPic() {
            return shopPic;
        }

        public void setShopPic(String shopPic) {
            this.shopPic = shopPic;
        }

        public String getVedioNum() {
            return vedioNum;
        }

        public void setVedioNum(String vedioNum) {
            this.vedioNum = vedioNum;
        }
    }

    public static class CollecsBean {

        private String collec;

        public String getCollec() {
            return collec;
        }

        public void setCollec(String collec) {
            this.collec = collec;
        }
    }

    /**
     * This class, SkusBean and ListBean are all Serializable, so the whole SKU table can be
     * written out. Each level must stay Serializable, and so must the List objects set on it (as
     * ArrayList is), or writing a non-empty table throws NotSerializableException.
     */
    public static class ProductSkuMapVOBean implements Serializable {

        private String productName;
        /**
         * As text, "100" sorts before "20", so parse both bounds before comparing or showing them
         * as a range.
         */
        private String minPrice;
        private String maxPrice;
        private List<SkusBean> skus;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public List<SkusBean> getSkus() {
            return skus;
        }

        public void setSkus(List<SkusBean> skus) {
            this.skus = skus;
        }

        /**
         * skuKey1 may be null, and list may be null or empty; the setter stores the caller's list
         * itself.
         */
        public static class SkusBean implements Serializable {

            private String skuKey1;
            private List<ListBean> list;

            public String getSkuKey1() {
                return skuKey1;
            }

            public void setSkuKey1(String skuKey1) {
                this.skuKey1 = skuKey1;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * When unset, yudingNum reads 0, itemTotal and itemNoSkuPrice read 0.0, and focus
             * reads false. QuickOrderBean rows hold lists of this same type, and nothing is
             * copied, so when one instance sits in both lists a setter call through either one is
             * seen by both.
             */
            public static class ListBean implements Serializable {

                private int id;
                private int itemid;
                private String picUrl;
                private double price;
                /**
                 * Nothing in this class ties yudingNum to stock; any limit on the chosen amount is
                 * up to the caller.
                 */
                private int stock;
                /**
                 * skuvalue uses a lower-case v while skuValue2 is camel case; keep both spellings,
                 * since the accessor names and any name-based mapping follow them exactly.
                 */
                private String skuvalue;
                private String skuValue2;
                private int yudingNum;
                /**
                 * itemTotal is a double, so sums drift: 19.9 * 3 evaluates to 59.699999999999996,
                 * not 59.7, and should be rounded or formatted before it is shown or compared.
                 */
                private double itemTotal;
                private double itemNoSkuPrice;
                /**
                 * Starts false and is read through isFocus().
                 */
                private boolean focus;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getItemid() {
                    return itemid;
                }

                public void setItemid(int itemid) {
                    this.itemid = itemid;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public int getStock() {
                    return stock;
                }

                public void setStock(int stock) {
                    this.stock = stock;
                }

                public String getSkuvalue() {
                    return skuvalue;
                }

                public void setSkuvalue(String skuvalue) {
                    this.skuvalue = skuvalue;
                }

                public String getSkuValue2() {
                    return skuValue2;
                }

                public void setSkuValue2(String skuValue2) {
                    this.skuValue2 = skuValue2;
                }

                public int getYudingNum() {
                    return yudingNum;
                }

                public void setYudingNum(int yudingNum) {
                    this.yudingNum = yudingNum;
                }

                public double getItemTotal() {
                    return itemTotal;
                }

                public void setItemTotal(double itemTotal) {
                    this.itemTotal = itemTotal;
                }

                public double getItemNoSkuPrice() {
                    return itemNoSkuPrice;
                }

                public void setItemNoSkuPrice(double itemNoSkuPrice) {
                    this.itemNoSkuPrice = itemNoSkuPrice;
                }

                public boolean isFocus() {
                    return focus;
                }

                public void setFocus(boolean focus) {
                    this.focus = focus;
                }
            }
        }
    }
}
