/*
 * Holds the refund detail reply. A top-level boolean says whether the call succeeded, and a data
 * object carries the refund: order and refund ids, shop, carriage, amount, submit time, reason,
 * received and return fields, a description and the refunded products. Gson fills fields by name,
 * so the snake_case names mirror the reply's keys, and renaming one stops that value from being
 * read.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * Reply of the refund detail (order /refund/detail/v1), parsed by Gson. submit_time is in
 * seconds.
 */
public class BackGoodsBean {

    /**
     * This boolean reports the call's outcome. The refund's own state is the String status inside
     * DataBean.
     */
    private boolean status;
    private DataBean data;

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

    /**
     * Static, so Gson can build it without an enclosing BackGoodsBean. The same holds for
     * ProductsBean.
     */
    public static class DataBean {

        private String status;
        private int order_id;
        private int refund_id;
        private String orderType;
        private String shop;
        /**
         * carriage and amount are doubles, so sums of them can carry binary rounding.
         */
        private double carriage;
        private double amount;
        /**
         * Multiply by 1000 before passing it to java.util.Date, which takes milliseconds.
         */
        private long submit_time;
        private String reason;
        private String goods_received;
        private String return_item;
        /**
         * The field keeps this spelling because Gson matches the JSON key exactly.
         */
        private String discription;
        /**
         * Stays null when the reply has no products key, so check it before iterating.
         */
        private List<ProductsBean> products;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getRefund_id() {
            return refund_id;
        }

        public void setRefund_id(int refund_id) {
            this.refund_id = refund_id;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getShop() {
            return shop;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public double getCarriage() {
            return carriage;
        }

        public void setCarriage(double carriage) {
            this.carriage = carriage;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public long getSubmit_time() {
            return submit_time;
        }

        public void setSubmit_time(long submit_time) {
            this.submit_time = submit_time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getGoods_received() {
            return goods_received;
        }

        public void setGoods_received(String goods_received) {
            this.goods_received = goods_received;
        }

        public String getReturn_item() {
            return return_item;
        }

        public void setReturn_item(String return_item) {
            this.return_item = return_item;
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        /**
         * One refunded line: image, name, unit price, the two SKU values and a quantity.
         */
        public static class ProductsBean {

            private String img;
            private String name;
            /**
             * This is the price for one unit; multiply by count for the line total, for example 2
             * × 9.5 = 19.0.
             */
            private double price;
            private String skuVal1;
            private String skuVal2;
            private int count;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getSkuVal1() {
                return skuVal1;
            }

            public void setSkuVal1(String skuVal1) {
                this.skuVal1 = skuVal1;
            }

            public String getSkuVal2() {
                return skuVal2;
            }

            public void setSkuVal2(String skuVal2) {
                this.skuVal2 = skuVal2;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
