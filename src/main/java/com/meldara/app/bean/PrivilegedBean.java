/*
 * Holds one privilege row: title, days and used values as strings, plus an image and an integer
 * type. Only a three-argument constructor is declared, so the class has no no-argument
 * constructor.
 */
package com.meldara.app.bean;

public class PrivilegedBean {

    private String privilegeTitle;
    private String privilegeDays;
    /**
     * Apart from this field, the fields match those of PrivilegeModel.
     */
    private String privilegeUsed;
    private String privilegeImage;
    private int type;

    /**
     * Sets only title, days and used; privilegeImage stays null and type stays 0 until their
     * setters are called.
     */
    public PrivilegedBean(String privilegeTitle, String privilegeDays, String privilegeUsed) {
        this.privilegeTitle = privilegeTitle;
        this.privilegeDays = privilegeDays;
        this.privilegeUsed = privilegeUsed;
    }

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

    public String getPrivilegeUsed() {
        return privilegeUsed;
    }

    public void setPrivilegeUsed(String privilegeUsed) {
        this.privilegeUsed = privilegeUsed;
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
