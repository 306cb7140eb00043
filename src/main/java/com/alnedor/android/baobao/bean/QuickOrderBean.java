/*
 * Models the shop quick-order reply as a status flag over data, which holds a shop header and a
 * pager of product rows. Each row carries product identity plus a list of ProductComonDetailBean
 * SKU rows and a flag, all held by reference, so SKU objects taken from a product-detail reply
 * keep their state when placed here. No member validates anything: getters return stored values
 * and setters overwrite them.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the shop's quick-order list (product /items/shop/replenishment), parsed by Gson.
 * listBeen and itemColor hold the SKUs the buyer picked for a row.
 */
public class QuickOrderBean {

    /**
     * A boolean field starts false, so an instance whose status was never set reads as a failure,
     * the same as a reply that says false.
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
         * shop and pager are null until set, so check data, then each of these, before reading
         * rows.
         */
        private ShopBean shop;
        private PagerBean pager;

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public PagerBean getPager() {
            return pager;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        public static class ShopBean {

            private String shopName;
            private String shopType;
            private String city;
            /**
             * An int among String fields, so it reads 0 rather than null when unset.
             */
            private int favoriteNumber;
            private String backgroundPic;
            private String filePath;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopType() {
                return shopType;
            }

            public void setShopType(String shopType) {
                this.shopType = shopType;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getFavoriteNumber() {
                return favoriteNumber;
            }

            public void setFavoriteNumber(int favoriteNumber) {
                this.favoriteNumber = favoriteNumber;
            }

            public String getBackgroundPic() {
                return backgroundPic;
            }

            public void setBackgroundPic(String backgroundPic) {
                this.backgroundPic = backgroundPic;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }
        }

        public static class PagerBean {

            /**
             * The pager holds only list, with no total or page count, so paging can be judged only
             * from the list itself.
             */
            private List<ListBeanX> list;

            public List<ListBeanX> getList() {
                return list;
            }

            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            /**
             * Serializable, so a row can be written out alone, but only while
             * ProductComonDetailBean's ListBean stays Serializable and listBeen holds a
             * Serializable List; otherwise writing a row that has picks throws
             * NotSerializableException.
             */
            public static class ListBeanX implements Serializable {

                private int productId;
                private String productNumber;
                private String productName;
                private int merchantId;
                private int shopId;
                private String itemType;
                /**
                 * The setter keeps the caller's list, not a copy, so ListBean objects shared with
                 * a product-detail reply see each other's changes to yudingNum, focus and the
                 * other fields.
                 */
                private List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen;
                /**
                 * Starts false and is stored apart from listBeen; nothing here resets it when
                 * listBeen is emptied or replaced.
                 */
                private boolean itemColor;

                public int getProductId() {
                    return productId;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public String getProductNumber() {
                    return productNumber;
                }

                public void setProductNumber(String productNumber) {
                    this.productNumber = productNumber;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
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

                public String getItemType() {
                    return itemType;
                }

                public void setItemType(String itemType) {
                    this.itemType = itemType;
                }

                public List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> getListBeen() {
                    return listBeen;
                }

                public void setListBeen(List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen) {
                    this.listBeen = listBeen;
                }

                public boolean isItemColor() {
                    return itemColor;
                }

                public void setItemColor(boolean itemColor) {
                    this.itemColor = itemColor;
                }
            }
        }
    }
}
