package com.meldara.app.bean;

/**
 * A rent order as the member screens and the order list show it.
 */
public class CarRentOrder {

    private int id;
    private String carImages;
    private String carName;
    private String orderTime;
    /**
     * 1, 2 准备中, 3 使用中 (the order status of the detail page).
     */
    private int status;

    public int getId() {
        return id;
    }

    public String getCarImages() {
        return carImages;
    }

    public String getCarName() {
        return carName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * Compare with the values in the field's comment; they differ from MemberOrderBean.orderType.
     */
    public int getStatus() {
        return status;
    }
}
