/*
 * Mirrors the shop products reply as four nested levels: the outer code, a data wrapper, an inner
 * data object with a total and a list, and one entry per product. Reaching the products takes
 * getData().getData().getList(), and each step can be null if the reply leaves that level out.
 * None of these classes is Serializable, unlike ShopDataBean, so they cannot go into a Bundle as
 * Serializable values as they stand.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * Reply of the shop's products (product /product-web/items/queryInShop), parsed by Gson. code
 * is "200" on success.
 */
public class ShopProductsBean {

    /**
     * Kept as text, so the success check compares strings; a reply without the field leaves it
     * null.
     */
    private String code;
    private DataBeanX data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * A nested class may not have the same name as a class enclosing it, so this wrapper and the
     * DataBean inside it need different names; this class holds nothing but that inner object.
     */
    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private int total;
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private int id;
                private String subject;
                private String mainpic;
                /**
                 * A double, so sums of prices can show binary rounding; for example 0.1 + 0.2
                 * gives 0.30000000000000004, so format amounts before showing them.
                 */
                private double price;
                private int salAmount;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSubject() {
                    return subject;
                }

                public void setSubject(String subject) {
                    this.subject = subject;
                }

                public String getMainpic() {
                    return mainpic;
                }

                public void setMainpic(String mainpic) {
                    this.mainpic = mainpic;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public int getSalAmount() {
                    return salAmount;
                }

                public void setSalAmount(int salAmount) {
                    this.salAmount = salAmount;
                }
            }
        }
    }
}
