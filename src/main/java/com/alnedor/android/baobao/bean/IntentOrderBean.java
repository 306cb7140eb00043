/*
 * Holds a three-part result: a result string, a DataBean of boolean flags and Object-typed values,
 * and a MessageBean with a FieldBean and an Object global. Getters return exactly what setters
 * stored, and nothing is computed or validated. None of these classes implements Serializable.
 */
package com.alnedor.android.baobao.bean;

public class IntentOrderBean {

    private DataBean data;
    /**
     * Free text, null until set; this class gives it no meaning.
     */
    private String result;
    private MessageBean message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * All boolean flags here are primitive and default to false, so an unset flag reads the same
     * as an explicit false.
     */
    public static class DataBean {

        private boolean checkPass;
        /**
         * The Object fields are null until set; callers must check the runtime type before casting
         * any of them.
         */
        private Object order;
        private Object preOrderModel;
        private Object logModel;
        /**
         * A separate field from IntentOrderBean.message: this one is an Object, while the outer
         * one is a MessageBean.
         */
        private Object message;
        private Object resultList;
        private boolean hasCreateOrder;
        /**
         * The four price fields are Object, not numbers, so no arithmetic happens here and each is
         * returned as stored.
         */
        private Object totalPrice;
        private Object carriagePrice;
        private Object discountprice;
        private Object noDiscountPrice;
        /**
         * The underscore is part of the name, and the accessors isEntry_user and setEntry_user
         * follow it as is.
         */
        private boolean entry_user;
        private Object orderId;
        private Object orderType;
        private boolean priceChanged;
        private boolean statusChanged;
        private boolean apierror;

        public boolean isCheckPass() {
            return checkPass;
        }

        public void setCheckPass(boolean checkPass) {
            this.checkPass = checkPass;
        }

        public Object getOrder() {
            return order;
        }

        public void setOrder(Object order) {
            this.order = order;
        }

        public Object getPreOrderModel() {
            return preOrderModel;
        }

        public void setPreOrderModel(Object preOrderModel) {
            this.preOrderModel = preOrderModel;
        }

        public Object getLogModel() {
            return logModel;
        }

        public void setLogModel(Object logModel) {
            this.logModel = logModel;
        }

        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        public Object getResultList() {
            return resultList;
        }

        public void setResultList(Object resultList) {
            this.resultList = resultList;
        }

        public boolean isHasCreateOrder() {
            return hasCreateOrder;
        }

        public void setHasCreateOrder(boolean hasCreateOrder) {
            this.hasCreateOrder = hasCreateOrder;
        }

        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getCarriagePrice() {
            return carriagePrice;
        }

        public void setCarriagePrice(Object carriagePrice) {
            this.carriagePrice = carriagePrice;
        }

        public Object getDiscountprice() {
            return discountprice;
        }

        public void setDiscountprice(Object discountprice) {
            this.discountprice = discountprice;
        }

        public Object getNoDiscountPrice() {
            return noDiscountPrice;
        }

        public void setNoDiscountPrice(Object noDiscountPrice) {
            this.noDiscountPrice = noDiscountPrice;
        }

        public boolean isEntry_user() {
            return entry_user;
        }

        public void setEntry_user(boolean entry_user) {
            this.entry_user = entry_user;
        }

        public Object getOrderId() {
            return orderId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        public Object getOrderType() {
            return orderType;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }

        public boolean isPriceChanged() {
            return priceChanged;
        }

        public void setPriceChanged(boolean priceChanged) {
            this.priceChanged = priceChanged;
        }

        public boolean isStatusChanged() {
            return statusChanged;
        }

        public void setStatusChanged(boolean statusChanged) {
            this.statusChanged = statusChanged;
        }

        public boolean isApierror() {
            return apierror;
        }

        public void setApierror(boolean apierror) {
            this.apierror = apierror;
        }
    }

    /**
     * Groups a FieldBean and an untyped global value; both are null until set.
     */
    public static class MessageBean {

        private FieldBean field;
        private Object global;

        public Object getGlobal() {
            return global;
        }

        public void setGlobal(Object global) {
            this.global = global;
        }

        public FieldBean getField() {
            return field;
        }

        public void setField(FieldBean field) {
            this.field = field;
        }

        /**
         * Declares no members, so an instance carries nothing beyond its type and prints with
         * Object's default toString.
         */
        public static class FieldBean {
        }
    }
}
