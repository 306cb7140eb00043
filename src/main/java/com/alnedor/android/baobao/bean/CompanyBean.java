package com.alnedor.android.baobao.bean;

import java.io.Serializable;

/**
 * Reply of the shop's company info (member /shop/companyInfo/v1), parsed by Gson and handed
 * on to ShopDetailsActivity in a Bundle.
 */
public class CompanyBean implements Serializable {

    private boolean status;
    private String msg;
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

        private int fanCount;
        private int totalSale;
        private int totalProduct;
        private ShopBean shop;

        public int getFanCount() {
            return fanCount;
        }

        public void setFanCount(int fanCount) {
            this.fanCount = fanCount;
        }

        public int getTotalSale() {
            return totalSale;
        }

        public void setTotalSale(int totalSale) {
            this.totalSale = totalSale;
        }

        public int getTotalProduct() {
            return totalProduct;
        }

        public void setTotalProduct(int totalProduct) {
            this.totalProduct = totalProduct;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public static class ShopBean implements Serializable {

            private int id;
            private String shopName;
            private String shopType;
            private String province;
            private String address;
            private String filePath;
            private String backgroundPic;
            private String mobile;
            private String brandName;
            private String mainCustomer;
            private String mainIndustry;
            private String mainProduct;
            private String manageModel;
            private String regNumber;
            private String description;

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

            public String getShopType() {
                return shopType;
            }

            public void setShopType(String shopType) {
                this.shopType = shopType;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getBackgroundPic() {
                return backgroundPic;
            }

            public void setBackgroundPic(String backgroundPic) {
                this.backgroundPic = backgroundPic;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getMainCustomer() {
                return mainCustomer;
            }

            public void setMainCustomer(String mainCustomer) {
                this.mainCustomer = mainCustomer;
            }

            public String getMainIndustry() {
                return mainIndustry;
            }

            public void setMainIndustry(String mainIndustry) {
                this.mainIndustry = mainIndustry;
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

            public String getRegNumber() {
                return regNumber;
            }

            public void setRegNumber(String regNumber) {
                this.regNumber = regNumber;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
