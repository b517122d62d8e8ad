/*
 * Describes one member plan: a price and a recommendation text, both kept as strings, plus a list
 * of privilege detail strings, all reached through plain accessors.
 */
package com.meldara.app.bean;

import java.util.List;

public class MemberPlanBean {

    /**
     * The price is a String, so no numeric parsing or formatting happens in this class.
     */
    private String planPrice;
    private String recommendPlan;
    private List<String> privilegeDetailList;

    public String getRecommendPlan() {
        return recommendPlan;
    }

    public void setRecommendPlan(String recommendPlan) {
        this.recommendPlan = recommendPlan;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public List<String> getPrivilegeDetailList() {
        return privilegeDetailList;
    }

    public void setPrivilegeDetailList(List<String> privilegeDetailList) {
        this.privilegeDetailList = privilegeDetailList;
    }
}
