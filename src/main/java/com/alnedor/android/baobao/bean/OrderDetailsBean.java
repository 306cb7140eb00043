/*
 * Models a merged order reply: a grand total and a list of orders. Each order carries shop,
 * status, payment and invoice fields, one buyer, a list of deliveries, products that hold SKU
 * rows, and a flat list of merged SKU rows. Only the nested types implement Serializable, so a
 * single order and everything reachable from it can go into an Intent or Bundle, but the outer
 * reply object cannot. Gson fills fields by name, and absent lists stay null.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data object of the api/order/listMerge reply, parsed by Gson. gmtCreate is in
 * milliseconds. backgoodconent and focus are set by the refund screens, not by the server.
 */
public class OrderDetailsBean {

    /**
     * The reply's overall total as a double. It is read as sent and is not checked here against
     * the orders' prices or carriage.
     */
    private double totalPay;
    private List<OrdersBean> orders;

    public double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(double totalPay) {
        this.totalPay = totalPay;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    /**
     * One order. Every field that points to another type uses a nested class that is also
     * Serializable. Java serialization needs that to write the order without a
     * NotSerializableException.
     */
    public static class OrdersBean implements Serializable {

        private int id;
        private String shopName;
        /**
         * orderStatus, payStyle and refundStatus are strings kept as sent, and no set of allowed
         * values is enforced here.
         */
        private String orderStatus;
        private String payStyle;
        /**
         * A long because epoch milliseconds do not fit an int. Integer.MAX_VALUE, which is
         * 2147483647 ms, is only about 24.8 days after the epoch.
         */
        private long gmtCreate;
        /**
         * A charge kept apart from the SKU prices, and nothing in this class adds the two
         * together.
         */
        private double carriage;
        private String refundStatus;
        /**
         * supportInvoice, hasApplyInvoice and canModifyInvoice are three separate flags. No rule
         * here ties one to another, so any combination can arrive, and each is false if its key is
         * missing.
         */
        private boolean supportInvoice;
        private boolean hasApplyInvoice;
        private boolean canModifyInvoice;
        private boolean hasComment;
        /**
         * A single buyer object, null if the reply omits it.
         */
        private BuyerBean buyer;
        /**
         * A list, so one order can hold several shipments, each with its own company, number and
         * goods count.
         */
        private List<DeliveryBean> delivery;
        /**
         * products nests SKU rows one level deeper, while mergedSkuVO is a flat list of rows with
         * its own fields. Gson fills the two lists independently, and nothing here keeps them in
         * step.
         */
        private List<ProductsBean> products;
        private List<MergedSkuVOBean> mergedSkuVO;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPayStyle() {
            return payStyle;
        }

        public void setPayStyle(String payStyle) {
            this.payStyle = payStyle;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public double getCarriage() {
            return carriage;
        }

        public void setCarriage(double carriage) {
            this.carriage = carriage;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public boolean isSupportInvoice() {
            return supportInvoice;
        }

        public void setSupportInvoice(boolean supportInvoice) {
            this.supportInvoice = supportInvoice;
        }

        public boolean isHasApplyInvoice() {
            return hasApplyInvoice;
        }

        public void setHasApplyInvoice(boolean hasApplyInvoice) {
            this.hasApplyInvoice = hasApplyInvoice;
        }

        public boolean isCanModifyInvoice() {
            return canModifyInvoice;
        }

        public void setCanModifyInvoice(boolean canModifyInvoice) {
            this.canModifyInvoice = canModifyInvoice;
        }

        public boolean isHasComment() {
            return hasComment;
        }

        public void setHasComment(boolean hasComment) {
            this.hasComment = hasComment;
        }

        public BuyerBean getBuyer() {
            return buyer;
        }

        public void setBuyer(BuyerBean buyer) {
            this.buyer = buyer;
        }

        public List<DeliveryBean> getDelivery() {
            return delivery;
        }

        public void setDelivery(List<DeliveryBean> delivery) {
            this.delivery = delivery;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public List<MergedSkuVOBean> getMergedSkuVO() {
            return mergedSkuVO;
        }

        public void setMergedSkuVO(List<MergedSkuVOBean> mergedSkuVO) {
            this.mergedSkuVO = mergedSkuVO;
        }

        /**
         * Buyer name, mobile and address as plain strings with no format check.
         */
        public static class BuyerBean implements Serializable {

            private String buyerName;
            private String buyerMobile;
            private String address;

            public String getBuyerName() {
                return buyerName;
            }

            public void setBuyerName(String buyerName) {
                this.buyerName = buyerName;
            }

            public String getBuyerMobile() {
                return buyerMobile;
            }

            public void setBuyerMobile(String buyerMobile) {
                this.buyerMobile = buyerMobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * sendGoodsCount is an int and reads 0 when the key is missing.
         */
        public static class DeliveryBean implements Serializable {

            private String deliveryCompany;
            private String deliveryNumber;
            private int sendGoodsCount;

            public String getDeliveryCompany() {
                return deliveryCompany;
            }

            public void setDeliveryCompany(String deliveryCompany) {
                this.deliveryCompany = deliveryCompany;
            }

            public String getDeliveryNumber() {
                return deliveryNumber;
            }

            public void setDeliveryNumber(String deliveryNumber) {
                this.deliveryNumber = deliveryNumber;
            }

            public int getSendGoodsCount() {
                return sendGoodsCount;
            }

            public void setSendGoodsCount(int sendGoodsCount) {
                this.sendGoodsCount = sendGoodsCount;
            }
        }

        /**
         * A wrapper holding only the SKU list, matching a JSON level where skus sits inside each
         * product entry.
         */
        public static class ProductsBean implements Serializable {

            private List<SkusBean> skus;

            public List<SkusBean> getSkus() {
                return skus;
            }

            public void setSkus(List<SkusBean> skus) {
                this.skus = skus;
            }

            /**
             * One SKU row under a product. It carries its own productId, so each row names its
             * product even when read apart from its parent.
             */
            public static class SkusBean implements Serializable {

                private int skuId;
                private int productId;
                private String title;
                private String pic;
                private int count;
                /**
                 * unitPrice and count are stored apart, and no product of them is kept here. A
                 * line of 2 at 12.5 gives 25.0 only when the caller multiplies them.
                 */
                private double unitPrice;
                /**
                 * The option values as a list of strings, in reply order.
                 */
                private List<String> skuVals;
                /**
                 * A per-SKU refund status, separate from the order-level refundStatus above.
                 */
                private String refundStatus;

                public int getSkuId() {
                    return skuId;
                }

                public void setSkuId(int skuId) {
                    this.skuId = skuId;
                }

                public int getProductId() {
                    return productId;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public double getUnitPrice() {
                    return unitPrice;
                }

                public void setUnitPrice(double unitPrice) {
                    this.unitPrice = unitPrice;
                }

                public List<String> getSkuVals() {
                    return skuVals;
                }

                public void setSkuVals(List<String> skuVals) {
                    this.skuVals = skuVals;
                }

                public String getRefundStatus() {
                    return refundStatus;
                }

                public void setRefundStatus(String refundStatus) {
                    this.refundStatus = refundStatus;
                }
            }
        }

        /**
         * One row of the flat merged list. The first seven fields come from the reply. The last
         * two start at their defaults on every parse, and because the class is Serializable,
         * values written into them travel with the object through an Intent.
         */
        public static class MergedSkuVOBean implements Serializable {

            /**
             * id and refundId are separate int keys. refundId stays 0 when its key is absent or
             * null.
             */
            private int id;
            private int refundId;
            private String title;
            private String pic;
            /**
             * skuPrice and skuAmount are kept apart, and nothing multiplies them here.
             */
            private double skuPrice;
            private int skuAmount;
            private List<String> skuVals;
            /**
             * Starts at 0 on every fresh parse. A count written here lives only on this instance
             * and its serialized copies, and nothing here keeps it within skuAmount.
             */
            private int backgoodconent;
            /**
             * Starts false after parsing and changes only through setFocus.
             */
            private boolean focus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRefundId() {
                return refundId;
            }

            public void setRefundId(int refundId) {
                this.refundId = refundId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public double getSkuPrice() {
                return skuPrice;
            }

            public void setSkuPrice(double skuPrice) {
                this.skuPrice = skuPrice;
            }

            public int getSkuAmount() {
                return skuAmount;
            }

            public void setSkuAmount(int skuAmount) {
                this.skuAmount = skuAmount;
            }

            public List<String> getSkuVals() {
                return skuVals;
            }

            public void setSkuVals(List<String> skuVals) {
                this.skuVals = skuVals;
            }

            public int getBackgoodconent() {
                return backgoodconent;
            }

            public void setBackgoodconent(int backgoodconent) {
                this.backgoodconent = backgoodconent;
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
