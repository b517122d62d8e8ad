/*
 * Holds the order-info part of an order detail: the car's name and image, the order time and daily
 * price, two time-and-address pairs, and an integer order type. It has no logic beyond getters and
 * setters.
 */
package com.meldara.app.bean;

public class OrderDetailInfoBean {

    /**
     * backTime with backAdds and useTime with useAdds below form the two time-and-address pairs.
     */
    private String backTime;
    private String backAdds;
    /**
     * The only numeric field, so it defaults to 0, while each String field defaults to null.
     */
    private int orderType;
    private String carName;
    private String orderTime;
    private String useAdds;
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic.
     */
    private String orderDayPrice;
    private String useTime;
    private String carImage;

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getBackAdds() {
        return backAdds;
    }

    public void setBackAdds(String backAdds) {
        this.backAdds = backAdds;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getUseAdds() {
        return useAdds;
    }

    public void setUseAdds(String useAdds) {
        this.useAdds = useAdds;
    }

    public String getOrderDayPrice() {
        return orderDayPrice;
    }

    public void setOrderDayPrice(String orderDayPrice) {
        this.orderDayPrice = orderDayPrice;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }
}
