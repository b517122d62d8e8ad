package com.meldara.app.bean;

import java.io.Serializable;

/**
 * What a web page asks of the login screen: the request type and the JS callback to answer.
 */
public class IntentBean implements Serializable {

    private String type;
    /**
     * The web page's callback to answer once the login screen is done.
     */
    private String callbackId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
