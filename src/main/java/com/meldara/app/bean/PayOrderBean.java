package com.meldara.app.bean;

import java.io.Serializable;

/**
 * A placed order to pay through WeChat; passed to the pay screen as an Intent extra.
 */
public class PayOrderBean implements Serializable {

    /**
     * Serializable so the whole order can travel in an Intent extra; every field must stay
     * serializable.
     */
    private String orderId;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * The app's own order id, apart from the WeChat prepay id.
     */
    public String getOrderId() {
        return orderId;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
