package com.alnedor.android.baobao.bean;

/**
 * Reply of the order list (api/order/listNew, also api/order/listMerge), parsed by Gson.
 */
public class OrderBean {

    private boolean status;
    private OrderData data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }
}
