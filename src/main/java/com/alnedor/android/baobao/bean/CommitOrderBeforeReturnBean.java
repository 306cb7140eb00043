package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * The data object of the api/order/show/v2 reply (order preview), parsed by Gson.
 */
public class CommitOrderBeforeReturnBean {

    private UserAddressVoBean userAddressVo;
    private CargoVoBean cargoVo;

    public UserAddressVoBean getUserAddressVo() {
        return userAddressVo;
    }

    public void setUserAddressVo(UserAddressVoBean userAddressVo) {
        this.userAddressVo = userAddressVo;
    }

    public CargoVoBean getCargoVo() {
        return cargoVo;
    }

    public void setCargoVo(CargoVoBean cargoVo) {
        this.cargoVo = cargoVo;
    }

    public static class UserAddressVoBean {

        private int id;
        private String contactName;
        private String tel;
        private String province;
        private String city;
        private String area;
        private String address;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class CargoVoBean {

        private double sumTotalPrice;
        private double sumDeliveryFee;
        private double sumProductPrice;
        private int sumSkuKindCount;
        private int sumTotalPieces;
        private List<ShopsBean> shops;

        public double getSumTotalPrice() {
            return sumTotalPrice;
        }

        public void setSumTotalPrice(double sumTotalPrice) {
            this.sumTotalPrice = sumTotalPrice;
        }

        public double getSumDeliveryFee() {
            return sumDeliveryFee;
        }

        public void setSumDeliveryFee(double sumDeliveryFee) {
            this.sumDeliveryFee = sumDeliveryFee;
        }

        public double getSumProductPrice() {
            return sumProductPrice;
        }

        public void setSumProductPrice(double sumProductPrice) {
            this.sumProductPrice = sumProductPrice;
        }

        public int getSumSkuKindCount() {
            return sumSkuKindCount;
        }

        public void setSumSkuKindCount(int sumSkuKindCount) {
            this.sumSkuKindCount = sumSkuKindCount;
        }

        public int getSumTotalPieces() {
            return sumTotalPieces;
        }

        public void setSumTotalPieces(int sumTotalPieces) {
            this.sumTotalPieces = sumTotalPieces;
        }

        public List<ShopsBean> getShops() {
            return shops;
        }

        public void setShops(List<ShopsBean> shops) {
            this.shops = shops;
        }

        public static class ShopsBean {

            private int merchantId;
            private String shopName;
            private String message;
            private double shopTotalPrice;
            private int shopTotalPieces;
            private int shopSkuKindCount;
            private List<ProductsBean> products;

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public double getShopTotalPrice() {
                return shopTotalPrice;
            }

            public void setShopTotalPrice(double shopTotalPrice) {
                this.shopTotalPrice = shopTotalPrice;
            }

            public int getShopTotalPieces() {
                return shopTotalPieces;
            }

            public void setShopTotalPieces(int shopTotalPieces) {
                this.shopTotalPieces = shopTotalPieces;
            }

            public int getShopSkuKindCount() {
                return shopSkuKindCount;
            }

            public void setShopSkuKindCount(int shopSkuKindCount) {
                this.shopSkuKindCount = shopSkuKindCount;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public static class ProductsBean {

                private int productId;
                private String productName;
                private String mainPic;
                private String deliveryType;
                private double deliverFee;
                private List<String> deliveryFeeRate;
                private List<SkusBean> skus;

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

                public String getMainPic() {
                    return mainPic;
                }

                public void setMainPic(String mainPic) {
                    this.mainPic = mainPic;
                }

                public String getDeliveryType() {
                    return deliveryType;
                }

                public void setDeliveryType(String deliveryType) {
                    this.deliveryType = deliveryType;
                }

                public double getDeliverFee() {
                    return deliverFee;
                }

                public void setDeliverFee(double deliverFee) {
                    this.deliverFee = deliverFee;
                }

                public List<String> getDeliveryFeeRate() {
                    return deliveryFeeRate;
                }

                public void setDeliveryFeeRate(List<String> deliveryFeeRate) {
                    this.deliveryFeeRate = deliveryFeeRate;
                }

                public List<SkusBean> getSkus() {
                    return skus;
                }

                public void setSkus(List<SkusBean> skus) {
                    this.skus = skus;
                }

                public static class SkusBean {

                    private int skuId;
                    private int count;
                    private double price;
                    private String skuValue;

                    public int getSkuId() {
                        return skuId;
                    }

                    public void setSkuId(int skuId) {
                        this.skuId = skuId;
                    }

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    public double getPrice() {
                        return price;
                    }

                    public void setPrice(double price) {
                        this.price = price;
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
    }
}
