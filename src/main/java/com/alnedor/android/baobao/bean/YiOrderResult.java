/*
 * Mirrors the intent order list reply: a status flag and a list of orders. Each order carries
 * buyer and shop details, carriage and total prices, a count, a pay type, a creation time, a
 * status and its groups of ordered products. The outer class is not Serializable, but both nested
 * classes are. So a single order with its item groups can be put in an Intent or Bundle extra,
 * while the reply as a whole cannot.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the intent order list (order /api/preorder/list/v2), parsed by Gson. gmtCreate is in
 * seconds.
 */
public class YiOrderResult {

    private boolean status;
    /**
     * Null when the reply has no data array, while an empty array gives an empty list, so a caller
     * showing orders should check for both.
     */
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private int buyerId;
        private String buyerName;
        private String buyerPhone;
        private String buyerAddress;
        private String shopName;
        /**
         * carriagePrice and totalPrice are doubles, so an amount such as 0.1 is stored inexactly;
         * format it, for example with String.format("%.2f", price), before showing it.
         */
        private double carriagePrice;
        private double totalPrice;
        /**
         * Taken as sent by the server; nothing here checks it against the sum of count over
         * orderItemGroups.
         */
        private int totalCount;
        private String payType;
        /**
         * In seconds, unlike UserMasge.gmtcreate, so new Date(gmtCreate * 1000) gives the time.
         * For example, 1500000000 seconds becomes 1500000000000 milliseconds, and since the field
         * is long the product does not overflow.
         */
        private long gmtCreate;
        private String preOrderStatus;
        /**
         * Null when the order has no groups in the reply.
         */
        private List<OrderItemGroupsBean> orderItemGroups;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(int buyerId) {
            this.buyerId = buyerId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getBuyerPhone() {
            return buyerPhone;
        }

        public void setBuyerPhone(String buyerPhone) {
            this.buyerPhone = buyerPhone;
        }

        public String getBuyerAddress() {
            return buyerAddress;
        }

        public void setBuyerAddress(String buyerAddress) {
            this.buyerAddress = buyerAddress;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public double getCarriagePrice() {
            return carriagePrice;
        }

        public void setCarriagePrice(double carriagePrice) {
            this.carriagePrice = carriagePrice;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getPreOrderStatus() {
            return preOrderStatus;
        }

        public void setPreOrderStatus(String preOrderStatus) {
            this.preOrderStatus = preOrderStatus;
        }

        public List<OrderItemGroupsBean> getOrderItemGroups() {
            return orderItemGroups;
        }

        public void setOrderItemGroups(List<OrderItemGroupsBean> orderItemGroups) {
            this.orderItemGroups = orderItemGroups;
        }

        /**
         * One product line of an order. It is Serializable too, so serializing a DataBean also
         * reaches its groups without failing.
         */
        public static class OrderItemGroupsBean implements Serializable {

            private int productId;
            private String productName;
            private String productImage;
            private double price;
            private int count;
            /**
             * The chosen SKU values as plain strings; to show them, join them, for example ["red",
             * "L"] joined with a space gives "red L".
             */
            private List<String> skuValueList;

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductImage() {
                return productImage;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<String> getSkuValueList() {
                return skuValueList;
            }

            public void setSkuValueList(List<String> skuValueList) {
                this.skuValueList = skuValueList;
            }
        }
    }
}
