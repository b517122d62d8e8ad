/*
 * Plain data holder for one membership view: a type, background image, title and time, an order,
 * privilege lists, a recommendation text, a rental order, upgrade information, and share and
 * privilege models. It also holds a subtype with plan and private placement lists. Fields are read
 * and written only through getters and setters, with no validation or defaults beyond Java's own.
 */
package com.meldara.app.bean;

import java.util.List;

public class MemberBean {

    /**
     * Returns the stored reference itself, which is null until setCarRentOrder is called.
     */
    public CarRentOrder getCarRentOrder() {
        return carRentOrder;
    }

    public void setCarRentOrder(CarRentOrder carRentOrder) {
        this.carRentOrder = carRentOrder;
    }

    /**
     * Kept as the raw int received; it reads 0 when never set.
     */
    private int memberType;
    private String memberBackImage;
    private String memberTitle;
    private String memberTime;
    private MemberOrderBean order;
    /**
     * privilegeList holds PrivilegedBean rows, while privilegeDetailList below holds plain
     * strings.
     */
    private List<PrivilegedBean> privilegeList;
    private List<String> privilegeDetailList;
    private String recommendDes;
    private CarRentOrder carRentOrder;
    /**
     * Read and written through getCanUseTitile and setCanUseTitile, whose names differ from the
     * field's.
     */
    private String canUseTitle;
    /**
     * Reached through getCanUseCars and setCanUseCars, although the field itself is spelled with a
     * lowercase c.
     */
    private String canUsecars;
    /**
     * Primitive, so it reads false until set; upgradeContent is a separate field and may be null.
     */
    private boolean needUpgrade;
    private String upgradeContent;
    private ShareModel shareModel;
    private PrivilegeModel privilegeModel;

    public String getCanUseTitile() {
        return canUseTitle;
    }

    public void setCanUseTitile(String canUseTitle) {
        this.canUseTitle = canUseTitle;
    }

    public String getCanUseCars() {
        return canUsecars;
    }

    public void setCanUseCars(String canUseCars) {
        this.canUsecars = canUseCars;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getUpgradeContent() {
        return upgradeContent;
    }

    public void setUpgradeContent(String upgradeContent) {
        this.upgradeContent = upgradeContent;
    }

    public PrivilegeModel getPrivilegeModel() {
        return privilegeModel;
    }

    public void setPrivilegeModel(PrivilegeModel privilegeModel) {
        this.privilegeModel = privilegeModel;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getMemberBackImage() {
        return memberBackImage;
    }

    public void setMemberBackImage(String memberBackImage) {
        this.memberBackImage = memberBackImage;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public void setMemberTitle(String memberTitle) {
        this.memberTitle = memberTitle;
    }

    public String getMemberTime() {
        return memberTime;
    }

    public void setMemberTime(String memberTime) {
        this.memberTime = memberTime;
    }

    public MemberOrderBean getOrder() {
        return order;
    }

    public void setOrder(MemberOrderBean order) {
        this.order = order;
    }

    public List<PrivilegedBean> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(List<PrivilegedBean> privilegeList) {
        this.privilegeList = privilegeList;
    }

    /**
     * Returns the list object itself, so any change a caller makes to it is seen through this
     * bean.
     */
    public List<String> getPrivilegeDetailList() {
        return privilegeDetailList;
    }

    public void setPrivilegeDetailList(List<String> privilegeDetailList) {
        this.privilegeDetailList = privilegeDetailList;
    }

    public String getRecommendDes() {
        return recommendDes;
    }

    public void setRecommendDes(String recommendDes) {
        this.recommendDes = recommendDes;
    }

    /**
     * A second group of fields declared after the first accessors. planList holds MemberPlanBean
     * items and privatePlacementList holds MemberPlacementBean items.
     */
    private String subtype;
    private List<MemberPlanBean> planList;
    private List<MemberPlacementBean> privatePlacementList;

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public List<MemberPlanBean> getPlanList() {
        return planList;
    }

    public void setPlanList(List<MemberPlanBean> planList) {
        this.planList = planList;
    }

    public List<MemberPlacementBean> getPrivatePlacementList() {
        return privatePlacementList;
    }

    public void setPrivatePlacementList(List<MemberPlacementBean> privatePlacementList) {
        this.privatePlacementList = privatePlacementList;
    }
}
