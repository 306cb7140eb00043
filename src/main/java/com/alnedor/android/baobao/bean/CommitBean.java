package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * The commentJson body of comment/add, written by Gson.
 */
public class CommitBean {

    private String userId;
    private String username;
    private String orderId;
    private String shopId;
    private List<ProductInfoListBean> productInfoList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<ProductInfoListBean> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfoListBean> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public static class ProductInfoListBean {

        private int star;
        private String productId;
        private int descriptionMatch;
        private int serviceAttitude;
        private int arriveSpeed;
        private String content;
        private String isAnonymous;
        private List<SkuInfoListBean> skuInfoList;

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getDescriptionMatch() {
            return descriptionMatch;
        }

        public void setDescriptionMatch(int descriptionMatch) {
            this.descriptionMatch = descriptionMatch;
        }

        public int getServiceAttitude() {
            return serviceAttitude;
        }

        public void setServiceAttitude(int serviceAttitude) {
            this.serviceAttitude = serviceAttitude;
        }

        public int getArriveSpeed() {
            return arriveSpeed;
        }

        public void setArriveSpeed(int arriveSpeed) {
            this.arriveSpeed = arriveSpeed;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsAnonymous() {
            return isAnonymous;
        }

        public void setIsAnonymous(String isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        public List<SkuInfoListBean> getSkuInfoList() {
            return skuInfoList;
        }

        public void setSkuInfoList(List<SkuInfoListBean> skuInfoList) {
            this.skuInfoList = skuInfoList;
        }

        public static class SkuInfoListBean {

            private String skuId;
            private String productCount;
            private String skuValue;

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getProductCount() {
                return productCount;
            }

            public void setProductCount(String productCount) {
                this.productCount = productCount;
            }

            public String getSkuValue() {
                return skuValue;
            }

            public void setSkuValue(String skuValue) {
                this.skuValue = skuValue;
            }
        }
    }
}
