/*
 * Holds the replenishment reply as a status flag over data with one list of product rows, each
 * carrying an id, name, main picture and minimum order, with no logic beyond getters and setters.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * Reply of the replenishment list (product /product/replenishment/list), parsed by Gson.
 */
public class QuickReplenishBean {

    /**
     * Reads false when never set, the same as a failed reply.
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

    public static class DataBean {

        /**
         * May be null as well as empty; the setter stores the given list without copying it.
         */
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public static class ListBeanX {

            private int productId;
            private String productName;
            private String mainPicture;
            /**
             * An int that reads 0 when unset; nothing here checks chosen amounts against it.
             */
            private int minOrder;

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

            public String getMainPicture() {
                return mainPicture;
            }

            public void setMainPicture(String mainPicture) {
                this.mainPicture = mainPicture;
            }

            public int getMinOrder() {
                return minOrder;
            }

            public void setMinOrder(int minOrder) {
                this.minOrder = minOrder;
            }
        }
    }
}
