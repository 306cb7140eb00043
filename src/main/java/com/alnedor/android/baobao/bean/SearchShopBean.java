/*
 * Models the shop-search reply as a status flag over data, which holds one list of shop rows, each
 * an int id plus five Strings. Getters return what is stored and setters overwrite it without
 * checks, so callers must check status, data and shopVoList in turn.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * Reply of the shop search (member /shop/list/v1), parsed by Gson.
 */
public class SearchShopBean {

    /**
     * Reads false when never set, so a failed search cannot be told apart from an absent flag.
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
         * Can be null or empty even when status is true, since nothing here links the two; the
         * setter keeps the given list itself.
         */
        private List<ShopVoListBean> shopVoList;

        public List<ShopVoListBean> getShopVoList() {
            return shopVoList;
        }

        public void setShopVoList(List<ShopVoListBean> shopVoList) {
            this.shopVoList = shopVoList;
        }

        public static class ShopVoListBean {

            /**
             * id is an int, so an unset id reads 0 rather than null.
             */
            private int id;
            private String shopName;
            private String filePath;
            private String address;
            private String mainProduct;
            private String manageModel;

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

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMainProduct() {
                return mainProduct;
            }

            public void setMainProduct(String mainProduct) {
                this.mainProduct = mainProduct;
            }

            public String getManageModel() {
                return manageModel;
            }

            public void setManageModel(String manageModel) {
                this.manageModel = manageModel;
            }
        }
    }
}
