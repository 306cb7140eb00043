/*
 * Models the home page reply as five sections. These are a list of carousel slides, a list of icon
 * entries, a headline block wrapping its rows, a crowdfunding block with a title, subtitle and
 * project list, and a brand block with a title, subtitle and shop list. Gson fills each section by
 * matching JSON keys to field names. A section the reply leaves out stays null and a missing int
 * stays 0, so any reader must handle null for each section.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * The home page content: the data of the carousel/newList/v3 reply, parsed by Gson.
 */
public class MainTabData {

    /**
     * Gson keeps the order of the JSON array, so slide order and icon order follow the reply.
     */
    private List<FocusAreaBean> focusArea;
    private List<IconListBean> iconList;
    /**
     * The headline block and the two blocks below it are single objects, not lists. Each one wraps
     * its own list one level further down.
     */
    private JijiHeadlineBean jijiHeadline;
    private CrowdFundingBean crowdFunding;
    private BrandAreaBean brandArea;

    public List<FocusAreaBean> getFocusArea() {
        return focusArea;
    }

    public void setFocusArea(List<FocusAreaBean> focusArea) {
        this.focusArea = focusArea;
    }

    public List<IconListBean> getIconList() {
        return iconList;
    }

    public void setIconList(List<IconListBean> iconList) {
        this.iconList = iconList;
    }

    public JijiHeadlineBean getJijiHeadline() {
        return jijiHeadline;
    }

    public void setJijiHeadline(JijiHeadlineBean jijiHeadline) {
        this.jijiHeadline = jijiHeadline;
    }

    public CrowdFundingBean getCrowdFunding() {
        return crowdFunding;
    }

    public void setCrowdFunding(CrowdFundingBean crowdFunding) {
        this.crowdFunding = crowdFunding;
    }

    public BrandAreaBean getBrandArea() {
        return brandArea;
    }

    public void setBrandArea(BrandAreaBean brandArea) {
        this.brandArea = brandArea;
    }

    /**
     * One carousel slide: an image URL plus a type string and a conditions string, both kept as
     * raw text with no parsing here.
     */
    public static class FocusAreaBean {

        private String picUrl;
        private String type;
        private String conditions;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getConditions() {
            return conditions;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }
    }

    /**
     * One icon entry: a label and a URL string, neither of them checked here.
     */
    public static class IconListBean {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A wrapper whose only content is the headline list. The extra level mirrors the JSON nesting,
     * and without it Gson would look for the list at the wrong depth and leave it null.
     */
    public static class JijiHeadlineBean {

        /**
         * Read from the path jijiHeadline then appIndexJijiHeadlineVoList.
         */
        private List<AppIndexJijiHeadlineVoListBean> appIndexJijiHeadlineVoList;

        public List<AppIndexJijiHeadlineVoListBean> getAppIndexJijiHeadlineVoList() {
            return appIndexJijiHeadlineVoList;
        }

        public void setAppIndexJijiHeadlineVoList(List<AppIndexJijiHeadlineVoListBean> appIndexJijiHeadlineVoList) {
            this.appIndexJijiHeadlineVoList = appIndexJijiHeadlineVoList;
        }

        /**
         * One headline row. Like a carousel slide it carries type and conditions strings, but it
         * has a title where the slide has a picture.
         */
        public static class AppIndexJijiHeadlineVoListBean {

            private String title;
            private String type;
            private String conditions;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getConditions() {
                return conditions;
            }

            public void setConditions(String conditions) {
                this.conditions = conditions;
            }
        }
    }

    /**
     * Crowdfunding block: a heading pair of name and subtitle placed above its list of projects.
     */
    public static class CrowdFundingBean {

        private String crowdFundingName;
        private String subCrowdFundingName;
        /**
         * Read from the path crowdFunding then crowdFundingProjectList. It is null if the block is
         * present but the list key is not.
         */
        private List<CrowdFundingProjectListBean> crowdFundingProjectList;

        public String getCrowdFundingName() {
            return crowdFundingName;
        }

        public void setCrowdFundingName(String crowdFundingName) {
            this.crowdFundingName = crowdFundingName;
        }

        public String getSubCrowdFundingName() {
            return subCrowdFundingName;
        }

        public void setSubCrowdFundingName(String subCrowdFundingName) {
            this.subCrowdFundingName = subCrowdFundingName;
        }

        public List<CrowdFundingProjectListBean> getCrowdFundingProjectList() {
            return crowdFundingProjectList;
        }

        public void setCrowdFundingProjectList(List<CrowdFundingProjectListBean> crowdFundingProjectList) {
            this.crowdFundingProjectList = crowdFundingProjectList;
        }

        /**
         * One crowdfunding project with a display name, a picture string and a numeric product id.
         */
        public static class CrowdFundingProjectListBean {

            private String projectName;
            private String projectPic;
            /**
             * An int, so a missing key or a JSON null leaves it at 0. Gson does not write null
             * into a primitive field.
             */
            private int productId;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getProjectPic() {
                return projectPic;
            }

            public void setProjectPic(String projectPic) {
                this.projectPic = projectPic;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }
        }
    }

    /**
     * Brand block: the same heading pair as the crowdfunding block, placed over a list of shop
     * entries.
     */
    public static class BrandAreaBean {

        private String brandName;
        private String subBrandName;
        /**
         * Read from the path brandArea then appIndexBrandVoList, in reply order.
         */
        private List<AppIndexBrandVoListBean> appIndexBrandVoList;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getSubBrandName() {
            return subBrandName;
        }

        public void setSubBrandName(String subBrandName) {
            this.subBrandName = subBrandName;
        }

        public List<AppIndexBrandVoListBean> getAppIndexBrandVoList() {
            return appIndexBrandVoList;
        }

        public void setAppIndexBrandVoList(List<AppIndexBrandVoListBean> appIndexBrandVoList) {
            this.appIndexBrandVoList = appIndexBrandVoList;
        }

        /**
         * One shop entry. shopId is the numeric key, and title, picUrl and address are display
         * strings.
         */
        public static class AppIndexBrandVoListBean {

            /**
             * Stays 0 when the key is absent or null, for the same primitive-field reason as
             * productId above.
             */
            private int shopId;
            private String title;
            private String picUrl;
            private String address;

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
