/*
 * Groups SKU rows under one product id. Each OrderItems row also carries its own productId, and
 * nothing here checks that the two agree. The class is Serializable, so a group travels in an
 * Intent together with its rows.
 */
package com.alnedor.android.baobao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One product of an order (OrderResult.orderItemGroups) with its SKU rows.
 */
public class OrderGroups implements Serializable {

    private int productId;
    /**
     * Null when the reply omits the items key, and in reply order otherwise.
     */
    private List<OrderItems> items;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public List<OrderItems> getItems() {
        return items;
    }

    public void setItems(List<OrderItems> items) {
        this.items = items;
    }
}
