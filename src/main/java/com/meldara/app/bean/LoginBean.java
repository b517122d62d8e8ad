package com.meldara.app.bean;

/**
 * Payload of a login: the user's member type and the token for later requests.
 */
public class LoginBean {

    private int userType;
    /**
     * RequestBuilder sends the user value "token" as a request header.
     */
    private String token;

    public int getUserType() {
        return userType;
    }

    public String getToken() {
        return token;
    }
}
