package com.meldara.app.bean;

/**
 * An activity row: title, image and a short description.
 */
public class ActivityBean {

    private String title;
    private String image;
    /**
     * Short text shown under the title on the card.
     */
    private String des;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDes() {
        return des;
    }
}
