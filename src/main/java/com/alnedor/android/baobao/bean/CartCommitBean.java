package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * The jsonUserQuery body of cargo/delete, written by Gson. The nested classes are inner
 * classes, made with outer.new, as the cart fragments do.
 */
public class CartCommitBean {

    private String userId;
    private List<ShopsCommitBean> shops;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ShopsCommitBean> getShops() {
        return shops;
    }

    public void setShops(List<ShopsCommitBean> shops) {
        this.shops = shops;
    }

    public class ShopsCommitBean {

        private String shopId;
        private List<ProductsCommitBean> products;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public List<ProductsCommitBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsCommitBean> products) {
            this.products = products;
        }

        public class ProductsCommitBean {

            private String productId;
            private List<String> skus;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public List<String> getSkus() {
                return skus;
            }

            public void setSkus(List<String> skus) {
                this.skus = skus;
            }
        }
    }
}
