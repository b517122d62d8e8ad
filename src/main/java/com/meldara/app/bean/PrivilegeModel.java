/*
 * Describes one privilege by title, days, image and an integer type, with plain getters and
 * setters and the default no-argument constructor.
 */
package com.meldara.app.bean;

public class PrivilegeModel {

    private String privilegeTitle;
    /**
     * Days are stored as a String, not as a number.
     */
    private String privilegeDays;
    private String privilegeImage;
    /**
     * Defaults to 0 when never set.
     */
    private int type;

    public String getPrivilegeTitle() {
        return privilegeTitle;
    }

    public void setPrivilegeTitle(String privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }

    public String getPrivilegeDays() {
        return privilegeDays;
    }

    public void setPrivilegeDays(String privilegeDays) {
        this.privilegeDays = privilegeDays;
    }

    public String getPrivilegeImage() {
        return privilegeImage;
    }

    public void setPrivilegeImage(String privilegeImage) {
        this.privilegeImage = privilegeImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
