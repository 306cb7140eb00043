/*
 * Holds one page of orders. total_count is spelled with an underscore so that Gson reads the key
 * total_count into it by field name, and result holds the OrderResult rows.
 */
package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * One page of orders in an OrderBean reply.
 */
public class OrderData {

    private int total_count;
    private List<OrderResult> result;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<OrderResult> getResult() {
        return result;
    }

    public void setResult(List<OrderResult> result) {
        this.result = result;
    }
}
