/*
 * Holds a four-level data tree: CartBean wraps one ItemsBean and a message; ItemsBean carries
 * overall totals and a list of ShopsBean; each ShopsBean carries per-shop figures and a list of
 * ProductsBean, which in turn hold lists of SkusBean and PriceRangeListBean. Setters store the
 * given reference and getters return it, so nothing is copied. No method computes or validates
 * anything, so totals at one level are never derived from the levels below. Each toString reaches
 * into the nested beans, so printing a CartBean prints the whole tree.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * CartBean and ItemsBean do not implement Serializable, while ShopsBean and the classes inside it
 * do; because these are static nested classes, a ShopsBean can be serialized on its own without
 * its enclosing classes.
 */
public class CartBean {

    /**
     * Null until setItems is called; toString then prints items=null instead of throwing.
     */
    private ItemsBean items;
    /**
     * Stored as free text; nothing in this class reads or interprets it.
     */
    private String msg;

    @Override
    public String toString() {
        // Example: with items null and msg "ok" the result is CartBean{items=null, msg='ok'}; msg
        // is wrapped in single quotes, items is not.
        return "CartBean{" +
                "items=" + items +
                ", msg='" + msg + '\'' +
                '}';
    }

    public ItemsBean getItems() {
        return items;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Middle level of the tree between CartBean and ShopsBean; unlike the classes nested inside
     * it, it is not Serializable, so passing it to ObjectOutputStream.writeObject throws
     * NotSerializableException.
     */
    public static class ItemsBean {

        /**
         * Primitive int, so an unset id reads as 0 and cannot be told apart from an explicit 0.
         */
        private int userId;
        /**
         * Typed Object, so it can hold any value; it is null until set, and callers must check the
         * runtime type before casting.
         */
        private Object shopIds;
        /**
         * This and the five sum fields below are Object rather than numbers, so no arithmetic
         * happens here; each is null until set and is returned exactly as stored.
         */
        private Object sumInvoicePrice;
        private Object sumProductPrice;
        private Object sumTotalPrice;
        private Object sumDeliveryFee;
        private Object sumSkuKindCount;
        private Object sumTotalPieces;
        /**
         * Null until setShops is called; an empty list and null are different states that callers
         * handle separately.
         */
        private List<ShopsBean> shops;

        @Override
        public String toString() {
            // String concatenation turns null fields into the text null, and the shops list prints
            // each ShopsBean through its own toString for standard List implementations, so the
            // output grows with the whole subtree.
            return "ItemsBean{" +
                    "userId=" + userId +
                    ", shopIds=" + shopIds +
                    ", sumInvoicePrice=" + sumInvoicePrice +
                    ", sumProductPrice=" + sumProductPrice +
                    ", sumTotalPrice=" + sumTotalPrice +
                    ", sumDeliveryFee=" + sumDeliveryFee +
                    ", sumSkuKindCount=" + sumSkuKindCount +
                    ", sumTotalPieces=" + sumTotalPieces +
                    ", shops=" + shops +
                    '}';
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public Object getShopIds() {
            return shopIds;
        }

        public void setShopIds(Object shopIds) {
            this.shopIds = shopIds;
        }

        public Object getSumInvoicePrice() {
            return sumInvoicePrice;
        }

        public void setSumInvoicePrice(Object sumInvoicePrice) {
            this.sumInvoicePrice = sumInvoicePrice;
        }

        public Object getSumProductPrice() {
            return sumProductPrice;
        }

        public void setSumProductPrice(Object sumProductPrice) {
            this.sumProductPrice = sumProductPrice;
        }

        public Object getSumTotalPrice() {
            return sumTotalPrice;
        }

        public void setSumTotalPrice(Object sumTotalPrice) {
            this.sumTotalPrice = sumTotalPrice;
        }

        public Object getSumDeliveryFee() {
            return sumDeliveryFee;
        }

        public void setSumDeliveryFee(Object sumDeliveryFee) {
            this.sumDeliveryFee = sumDeliveryFee;
        }

        public Object getSumSkuKindCount() {
            return sumSkuKindCount;
        }

        public void setSumSkuKindCount(Object sumSkuKindCount) {
            this.sumSkuKindCount = sumSkuKindCount;
        }

        public Object getSumTotalPieces() {
            return sumTotalPieces;
        }

        public void setSumTotalPieces(Object sumTotalPieces) {
            this.sumTotalPieces = sumTotalPieces;
        }

        /**
         * Returns the held list itself, so adding or removing entries through it changes this
         * ItemsBean.
         */
        public List<ShopsBean> getShops() {
            return shops;
        }

        public void setShops(List<ShopsBean> shops) {
            this.shops = shops;
        }

        /**
         * Serializable, so writing one also writes its products list and every ProductsBean in it;
         * the runtime value of each Object field must be serializable too, or ObjectOutputStream
         * throws NotSerializableException.
         */
        public static class ShopsBean implements Serializable {

            /**
             * Both ids are primitive ints and read as 0 when never set.
             */
            private int merchantId;
            private int shopId;
            private String shopName;
            /**
             * A String, not a boolean, so tests on it need equals and must allow for null; this
             * class gives it no meaning of its own.
             */
            private String isSelected;
            /**
             * Stored as text with no check on its value.
             */
            private String shopStatus;
            /**
             * This and the shop figures below, up to shopDeliveryFee, are typed Object and null
             * until set; none of them is recomputed from products.
             */
            private Object productIds;
            private Object shopSkuKindCount;
            private Object shopTotalPieces;
            private Object shopInvoicePoint;
            private Object shopInvoicePrice;
            private Object shopProductPrice;
            private Object shopTotalPrice;
            private Object shopDeliveryFee;
            /**
             * Primitive boolean, false when never set.
             */
            private boolean supportInvoice;
            /**
             * Holds the ProductsBean children; null until setProducts is called.
             */
            private List<ProductsBean> products;

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and others are not; a null shopName,
                // for example, prints as shopName='null', which looks the same as the literal text
                // null.
                return "ShopsBean{" +
                        "merchantId=" + merchantId +
                        ", shopId=" + shopId +
                        ", shopName='" + shopName + '\'' +
                        ", isSelected='" + isSelected + '\'' +
                        ", shopStatus='" + shopStatus + '\'' +
                        ", productIds=" + productIds +
                        ", shopSkuKindCount=" + shopSkuKindCount +
                        ", shopTotalPieces=" + shopTotalPieces +
                        ", shopInvoicePoint=" + shopInvoicePoint +
                        ", shopInvoicePrice=" + shopInvoicePrice +
                        ", shopProductPrice=" + shopProductPrice +
                        ", shopTotalPrice=" + shopTotalPrice +
                        ", shopDeliveryFee=" + shopDeliveryFee +
                        ", supportInvoice=" + supportInvoice +
                        ", products=" + products +
                        '}';
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(String isSelected) {
                this.isSelected = isSelected;
            }

            public String getShopStatus() {
                return shopStatus;
            }

            public void setShopStatus(String shopStatus) {
                this.shopStatus = shopStatus;
            }

            public Object getProductIds() {
                return productIds;
            }

            public void setProductIds(Object productIds) {
                this.productIds = productIds;
            }

            public Object getShopSkuKindCount() {
                return shopSkuKindCount;
            }

            public void setShopSkuKindCount(Object shopSkuKindCount) {
                this.shopSkuKindCount = shopSkuKindCount;
            }

            public Object getShopTotalPieces() {
                return shopTotalPieces;
            }

            public void setShopTotalPieces(Object shopTotalPieces) {
                this.shopTotalPieces = shopTotalPieces;
            }

            public Object getShopInvoicePoint() {
                return shopInvoicePoint;
            }

            public void setShopInvoicePoint(Object shopInvoicePoint) {
                this.shopInvoicePoint = shopInvoicePoint;
            }

            public Object getShopInvoicePrice() {
                return shopInvoicePrice;
            }

            public void setShopInvoicePrice(Object shopInvoicePrice) {
                this.shopInvoicePrice = shopInvoicePrice;
            }

            public Object getShopProductPrice() {
                return shopProductPrice;
            }

            public void setShopProductPrice(Object shopProductPrice) {
                this.shopProductPrice = shopProductPrice;
            }

            public Object getShopTotalPrice() {
                return shopTotalPrice;
            }

            public void setShopTotalPrice(Object shopTotalPrice) {
                this.shopTotalPrice = shopTotalPrice;
            }

            public Object getShopDeliveryFee() {
                return shopDeliveryFee;
            }

            public void setShopDeliveryFee(Object shopDeliveryFee) {
                this.shopDeliveryFee = shopDeliveryFee;
            }

            public boolean isSupportInvoice() {
                return supportInvoice;
            }

            public void setSupportInvoice(boolean supportInvoice) {
                this.supportInvoice = supportInvoice;
            }

            /**
             * Returns the held list itself, not a copy, so changes made through it show in this
             * ShopsBean.
             */
            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            /**
             * Serializable holder for one product; it keeps a single price, per-SKU prices in skus
             * and range prices in priceRangeList side by side, and nothing here chooses among
             * them.
             */
            public static class ProductsBean implements Serializable{

                /**
                 * Primitive int, 0 when unset; the same id may also appear in each
                 * SkusBean.productId, and this class does not keep the two in step.
                 */
                private int productId;
                /**
                 * Text flag like ShopsBean.isSelected; no meaning is assigned here.
                 */
                private String isSelected;
                private Object skuIds;
                private String productName;
                private String mainPic;
                /**
                 * Primitive double, 0.0 when unset; binary floating point cannot hold most decimal
                 * fractions exactly, so sums of prices can show rounding error.
                 */
                private double price;
                private String status;
                /**
                 * Primitive int, 0 when unset; nothing here compares it with SKU counts.
                 */
                private int minOrder;
                private String productType;
                /**
                 * This and canTrade are text values stored without checks.
                 */
                private String isShowPrice;
                private String canTrade;
                /**
                 * The four activity fields are Object, null until set, and returned unchanged.
                 */
                private Object activityTag;
                private Object activityStatus;
                private Object activityId;
                private Object sumOfPurchaseNum;
                /**
                 * Typed as SkuStockMapBean, which declares no fields, so this object carries no
                 * stock data of its own.
                 */
                private SkuStockMapBean skuStockMap;
                /**
                 * The four delivery fields are Object and null until set; nothing here derives a
                 * fee from them.
                 */
                private Object deliverFee;
                private Object deliveryFeeRate;
                private Object templateRemark;
                private Object deliveryType;
                /**
                 * Both lists are null until set and are returned without copying.
                 */
                private List<SkusBean> skus;
                private List<PriceRangeListBean> priceRangeList;

                @Override
                public String toString() {
                    // Nested skus print through SkusBean.toString, while PriceRangeListBean has no
                    // toString override, so its entries print in Object's default class-name@hash
                    // form.
                    return "ProductsBean{" +
                            "productId=" + productId +
                            ", isSelected='" + isSelected + '\'' +
                            ", skuIds=" + skuIds +
                            ", productName='" + productName + '\'' +
                            ", mainPic='" + mainPic + '\'' +
                            ", price=" + price +
                            ", status='" + status + '\'' +
                            ", minOrder=" + minOrder +
                            ", productType='" + productType + '\'' +
                            ", isShowPrice='" + isShowPrice + '\'' +
                            ", canTrade='" + canTrade + '\'' +
                            ", activityTag=" + activityTag +
                            ", activityStatus=" + activityStatus +
                            ", activityId=" + activityId +
                            ", sumOfPurchaseNum=" + sumOfPurchaseNum +
                            ", skuStockMap=" + skuStockMap +
                            ", deliverFee=" + deliverFee +
                            ", deliveryFeeRate=" + deliveryFeeRate +
                            ", templateRemark=" + templateRemark +
                            ", deliveryType=" + deliveryType +
                            ", skus=" + skus +
                            ", priceRangeList=" + priceRangeList +
                            '}';
                }

                public int getProductId() {
                    return productId;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public String getIsSelected() {
                    return isSelected;
                }

                public void setIsSelected(String isSelected) {
                    this.isSelected = isSelected;
                }

                public Object getSkuIds() {
                    return skuIds;
                }

                public void setSkuIds(Object skuIds) {
                    this.skuIds = skuIds;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getMainPic() {
                    return mainPic;
                }

                public void setMainPic(String mainPic) {
                    this.mainPic = mainPic;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public int getMinOrder() {
                    return minOrder;
                }

                public void setMinOrder(int minOrder) {
                    this.minOrder = minOrder;
                }

                public String getProductType() {
                    return productType;
                }

                public void setProductType(String productType) {
                    this.productType = productType;
                }

                public String getIsShowPrice() {
                    return isShowPrice;
                }

                public void setIsShowPrice(String isShowPrice) {
                    this.isShowPrice = isShowPrice;
                }

                public String getCanTrade() {
                    return canTrade;
                }

                public void setCanTrade(String canTrade) {
                    this.canTrade = canTrade;
                }

                public Object getActivityTag() {
                    return activityTag;
                }

                public void setActivityTag(Object activityTag) {
                    this.activityTag = activityTag;
                }

                public Object getActivityStatus() {
                    return activityStatus;
                }

                public void setActivityStatus(Object activityStatus) {
                    this.activityStatus = activityStatus;
                }

                public Object getActivityId() {
                    return activityId;
                }

                public void setActivityId(Object activityId) {
                    this.activityId = activityId;
                }

                public Object getSumOfPurchaseNum() {
                    return sumOfPurchaseNum;
                }

                public void setSumOfPurchaseNum(Object sumOfPurchaseNum) {
                    this.sumOfPurchaseNum = sumOfPurchaseNum;
                }

                public SkuStockMapBean getSkuStockMap() {
                    return skuStockMap;
                }

                public void setSkuStockMap(SkuStockMapBean skuStockMap) {
                    this.skuStockMap = skuStockMap;
                }

                public Object getDeliverFee() {
                    return deliverFee;
                }

                public void setDeliverFee(Object deliverFee) {
                    this.deliverFee = deliverFee;
                }

                public Object getDeliveryFeeRate() {
                    return deliveryFeeRate;
                }

                public void setDeliveryFeeRate(Object deliveryFeeRate) {
                    this.deliveryFeeRate = deliveryFeeRate;
                }

                public Object getTemplateRemark() {
                    return templateRemark;
                }

                public void setTemplateRemark(Object templateRemark) {
                    this.templateRemark = templateRemark;
                }

                public Object getDeliveryType() {
                    return deliveryType;
                }

                public void setDeliveryType(Object deliveryType) {
                    this.deliveryType = deliveryType;
                }

                public List<SkusBean> getSkus() {
                    return skus;
                }

                public void setSkus(List<SkusBean> skus) {
                    this.skus = skus;
                }

                public List<PriceRangeListBean> getPriceRangeList() {
                    return priceRangeList;
                }

                public void setPriceRangeList(List<PriceRangeListBean> priceRangeList) {
                    this.priceRangeList = priceRangeList;
                }

                /**
                 * Declares no members; being Serializable lets a ProductsBean holding one still be
                 * serialized, and its toString is Object's default.
                 */
                public static class SkuStockMapBean implements Serializable{
                }

                /**
                 * Serializable holder for one SKU entry of a product.
                 */
                public static class SkusBean implements Serializable{

                    /**
                     * Kept separately from the enclosing ProductsBean.productId; setting one does
                     * not change the other.
                     */
                    private int productId;
                    private int skuId;
                    /**
                     * count and stock are independent ints, both 0 when unset; the class keeps no
                     * relation between them, such as count not exceeding stock.
                     */
                    private int count;
                    private String isSelected;
                    private String skuValue;
                    /**
                     * Per-SKU price, a primitive double separate from ProductsBean.price.
                     */
                    private double price;
                    private int stock;

                    @Override
                    public String toString() {
                        // Output leaves out productId; for example skuId 7, count 2 and price 9.5
                        // with the other fields unset print as SkusBean{skuId=7, count=2,
                        // isSelected='null', skuValue='null', price=9.5, stock=0}.
                        return "SkusBean{" +
                                "skuId=" + skuId +
                                ", count=" + count +
                                ", isSelected='" + isSelected + '\'' +
                                ", skuValue='" + skuValue + '\'' +
                                ", price=" + price +
                                ", stock=" + stock +
                                '}';
                    }

                    public int getProductId() {
                        return productId;
                    }

                    public void setProductId(int productId) {
                        this.productId = productId;
                    }

                    public int getSkuId() {
                        return skuId;
                    }

                    public void setSkuId(int skuId) {
                        this.skuId = skuId;
                    }

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    public String getIsSelected() {
                        return isSelected;
                    }

                    public void setIsSelected(String isSelected) {
                        this.isSelected = isSelected;
                    }

                    public String getSkuValue() {
                        return skuValue;
                    }

                    public void setSkuValue(String skuValue) {
                        this.skuValue = skuValue;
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
                }

                /**
                 * Serializable holder for one price range: a lower bound, an optional upper bound
                 * and a price.
                 */
                public static class PriceRangeListBean implements Serializable{

                    /**
                     * Primitive int, 0 when unset, so a range always has some lower bound value.
                     */
                    private int minNums;
                    /**
                     * Typed Object and null until set, so an upper bound can be absent; callers
                     * must check the runtime type before treating it as a number.
                     */
                    private Object maxNums;
                    /**
                     * Primitive double, 0.0 when unset; nothing here checks that the ranges in a
                     * list are ordered or non-overlapping.
                     */
                    private double price;

                    public int getMinNums() {
                        return minNums;
                    }

                    public void setMinNums(int minNums) {
                        this.minNums = minNums;
                    }

                    public Object getMaxNums() {
                        return maxNums;
                    }

                    public void setMaxNums(Object maxNums) {
                        this.maxNums = maxNums;
                    }

                    public double getPrice() {
                        return price;
                    }

                    public void setPrice(double price) {
                        this.price = price;
                    }
                }
            }
        }
    }
}
