package com.alnedor.android.baobao.bean;

import java.util.List;

/**
 * The data object of the order/batch/create reply, parsed by Gson.
 */
public class CommitOrderBackBean {

    private List<Integer> orderIds;

    public List<Integer> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<Integer> orderIds) {
        this.orderIds = orderIds;
    }
}
