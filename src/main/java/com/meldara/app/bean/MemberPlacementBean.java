/*
 * Holds one titled group of placements, made of a title plus a list of strings, with plain getters
 * and setters and no defaults.
 */
package com.meldara.app.bean;

import java.util.List;

public class MemberPlacementBean {

    private String placementTitle;
    private List<String> placementList;

    public String getPlacementTitle() {
        return placementTitle;
    }

    public void setPlacementTitle(String placementTitle) {
        this.placementTitle = placementTitle;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<String> getPlacementList() {
        return placementList;
    }

    public void setPlacementList(List<String> placementList) {
        this.placementList = placementList;
    }
}
