package com.meldara.app.bean;

import java.util.ArrayList;

/**
 * A car as the reservation screen needs it: the car, the member's plan days, prices and discounts,
 * the server time and the days already booked.
 */
public class ScheduleCarBean {

    private String carImage;
    private String carName;
    private String carLevel;
    private String carDes;
    private String storeAdds;
    private int extraHours;
    private int beforeTodayDays;
    /**
     * Plan days the member can still use; planName is empty for members without a plan.
     */
    private double canMemberUse;
    private String planName;
    /**
     * Booked days, "yyyy-MM-dd" each.
     */
    private ArrayList<String> takenDates;
    /**
     * Server time, "yyyy-MM-dd HH:mm:ss".
     */
    private String currentTime;
    /**
     * Price per day in yuan.
     */
    private double memberRentPrice;
    /**
     * Discounts in 折 (10 = no discount, 0 = none offered).
     */
    private double day;
    /**
     * Like day: 8 means 80% of memberRentPrice, e.g. 500 yuan at 8 折 is 400 yuan.
     */
    private double week;
    private double month;
    /**
     * Birthday discount, used with the birthday held in date.
     */
    private double birthday;
    /**
     * The user's birthday, "yyyy-MM-dd"; null when not known.
     */
    private String date;

    public String getCarImage() {
        return carImage;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public String getCarDes() {
        return carDes;
    }

    public String getStoreAdds() {
        return storeAdds;
    }

    public int getExtraHours() {
        return extraHours;
    }

    public int getBeforeTodayDays() {
        return beforeTodayDays;
    }

    /**
     * A double, so plan days can be fractional, e.g. 2.5.
     */
    public double getCanMemberUse() {
        return canMemberUse;
    }

    public String getPlanName() {
        return planName;
    }

    /**
     * Returns the list itself; changes to it change this bean.
     */
    public ArrayList<String> getTakenDates() {
        return takenDates;
    }

    /**
     * Server time, so date checks need not rely on the device clock.
     */
    public String getCurrentTime() {
        return currentTime;
    }

    public double getMemberRentPrice() {
        return memberRentPrice;
    }

    public double getDay() {
        return day;
    }

    public double getWeek() {
        return week;
    }

    public double getMonth() {
        return month;
    }

    public double getBirthday() {
        return birthday;
    }

    public String getDate() {
        return date;
    }
}
