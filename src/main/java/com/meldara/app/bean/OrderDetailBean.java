/*
 * Splits an order's details into two parts, the order info and the illegal info. Each part is held
 * as its own bean and stays null until set.
 */
package com.meldara.app.bean;

public class OrderDetailBean {

    private OrderDetailInfoBean orderInfo;
    private OrderDetailIllegalInfoBean illegalInfo;

    public OrderDetailInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderDetailInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderDetailIllegalInfoBean getIllegalInfo() {
        return illegalInfo;
    }

    public void setIllegalInfo(OrderDetailIllegalInfoBean illegalInfo) {
        this.illegalInfo = illegalInfo;
    }
}
