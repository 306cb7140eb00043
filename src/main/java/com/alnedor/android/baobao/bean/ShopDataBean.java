/*
 * Holds the shop header reply as three nested levels: the outer status and message, a data object
 * with the fan count, and a shop object with its name and background picture. Every level
 * implements Serializable, so the whole tree can be put in a Bundle. A nested class that was not
 * Serializable would make that serialization throw at runtime.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;

/**
 * Reply of the shop header (member /shop/detail/v1), parsed by Gson and handed on to
 * ShopDetailsActivity in a Bundle.
 */
public class ShopDataBean implements Serializable {

    private boolean status;
    private String msg;
    /**
     * Null when the reply has no data object, so read getData() and check it before asking for the
     * fan count or the shop.
     */
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Stays 0 when the reply omits the field, since Gson leaves a missing primitive at its
         * default.
         */
        private int fanCount;
        private ShopBean shop;

        public int getFanCount() {
            return fanCount;
        }

        public void setFanCount(int fanCount) {
            this.fanCount = fanCount;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public static class ShopBean implements Serializable {

            private String shopName;
            private String backgroundPic;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getBackgroundPic() {
                return backgroundPic;
            }

            public void setBackgroundPic(String backgroundPic) {
                this.backgroundPic = backgroundPic;
            }
        }
    }
}
