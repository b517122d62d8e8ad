package com.meldara.app.bean;

/**
 * The current order shown on the common member screen.
 */
public class MemberOrderBean {

    private String carImage;
    private String carName;
    private String orderTime;
    /**
     * 0 准备中, 1 使用中, 2 已还车.
     */
    private int orderType;

    public String getCarImage() {
        return carImage;
    }

    public String getCarName() {
        return carName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderType() {
        return orderType;
    }
}
