/*
 * Holds the illegal-info part of an order detail: deposit and illegal amounts, a check time, an
 * image reference and an integer check type, all reached through plain accessors.
 */
package com.meldara.app.bean;

public class OrderDetailIllegalInfoBean {

    /**
     * The amounts and the time are kept as the Strings received, with no parsing.
     */
    private String depositMoney;
    private String illegalMoney;
    private String checkTime;
    private String illegalImage;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int checkType;

    public String getDepositMoney() {
        return depositMoney;
    }

    public void setDepositMoney(String depositMoney) {
        this.depositMoney = depositMoney;
    }

    public String getIllegalMoney() {
        return illegalMoney;
    }

    public void setIllegalMoney(String illegalMoney) {
        this.illegalMoney = illegalMoney;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getIllegalImage() {
        return illegalImage;
    }

    public void setIllegalImage(String illegalImage) {
        this.illegalImage = illegalImage;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
