/*
 * Holds one comment-list reply as a tree of plain objects: the top level carries msg and items,
 * and items carries the satisfaction scores, the three comment counts and the comment rows. No
 * method computes or checks anything. Each getter returns the stored value and each setter
 * replaces it, so a reader must check every level for null before going down to the next. Only
 * CommentListBean is Serializable; because it is a static nested class, it can be written out on
 * its own without the objects that enclose it.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the product comments (cart /comment/list), parsed by Gson. msg is "OK" on
 * success.
 */
public class ProductCommentListBean {

    /**
     * Null when never set, so "OK".equals(getMsg()) avoids the NullPointerException that
     * getMsg().equals("OK") would throw.
     */
    private String msg;
    /**
     * Null when never set; check it before reading counts or comments from it.
     */
    private ItemsBean items;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ItemsBean getItems() {
        return items;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }

    public static class ItemsBean {

        private SatisfactionBean satisfaction;
        /**
         * The three counts are separate ints with no stored total: 8 good, 1 medium and 1 bad give
         * 10, and the good share is 8 / 10.0 = 0.8, while plain int division 8 / 10 gives 0.
         */
        private int goodCommentCount;
        private int mediumCommentCount;
        private int badCommentCount;
        /**
         * The setter keeps the given list itself, not a copy, so later changes to that list show
         * through getCommentList(), and it may be null as well as empty.
         */
        private List<CommentListBean> commentList;

        public SatisfactionBean getSatisfaction() {
            return satisfaction;
        }

        public void setSatisfaction(SatisfactionBean satisfaction) {
            this.satisfaction = satisfaction;
        }

        public int getGoodCommentCount() {
            return goodCommentCount;
        }

        public void setGoodCommentCount(int goodCommentCount) {
            this.goodCommentCount = goodCommentCount;
        }

        public int getMediumCommentCount() {
            return mediumCommentCount;
        }

        public void setMediumCommentCount(int mediumCommentCount) {
            this.mediumCommentCount = mediumCommentCount;
        }

        public int getBadCommentCount() {
            return badCommentCount;
        }

        public void setBadCommentCount(int badCommentCount) {
            this.badCommentCount = badCommentCount;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        public static class SatisfactionBean {

            /**
             * All four scores read 0.0 when unset, which cannot be told apart from a real zero
             * score.
             */
            private double sumStar;
            private double sumDescriptionMatch;
            private double sumServiceAttitude;
            private double sumArriveSpeed;

            public double getSumStar() {
                return sumStar;
            }

            public void setSumStar(double sumStar) {
                this.sumStar = sumStar;
            }

            public double getSumDescriptionMatch() {
                return sumDescriptionMatch;
            }

            public void setSumDescriptionMatch(double sumDescriptionMatch) {
                this.sumDescriptionMatch = sumDescriptionMatch;
            }

            public double getSumServiceAttitude() {
                return sumServiceAttitude;
            }

            public void setSumServiceAttitude(double sumServiceAttitude) {
                this.sumServiceAttitude = sumServiceAttitude;
            }

            public double getSumArriveSpeed() {
                return sumArriveSpeed;
            }

            public void setSumArriveSpeed(double sumArriveSpeed) {
                this.sumArriveSpeed = sumArriveSpeed;
            }
        }

        /**
         * Declares no serialVersionUID, so the JVM derives one from the class shape; adding,
         * removing or retyping a field makes copies written earlier fail to read back with
         * InvalidClassException.
         */
        public static class CommentListBean implements Serializable {

            private String username;
            private String content;
            private String createTime;
            private String skuValue;
            private int productCount;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getSkuValue() {
                return skuValue;
            }

            public void setSkuValue(String skuValue) {
                this.skuValue = skuValue;
            }

            public int getProductCount() {
                return productCount;
            }

            public void setProductCount(int productCount) {
                this.productCount = productCount;
            }
        }
    }
}
