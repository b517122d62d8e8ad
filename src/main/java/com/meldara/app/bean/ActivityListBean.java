package com.meldara.app.bean;

import java.util.List;

/**
 * Payload of the activity list: one page of activities.
 */
public class ActivityListBean {

    private List<ActivityBean> list;

    /**
     * Returns the list itself, not a copy.
     */
    public List<ActivityBean> getList() {
        return list;
    }
}
