/*
 * Data holder for a list of carousel entries. Each entry carries an image, a link URL, a title and
 * a ShareModel, all reached through plain getters and setters.
 */
package com.meldara.app.bean;

import java.util.List;

public class CarouselBean {

    /**
     * Null until set; no empty list is created by default.
     */
    private List<CarouselItem> cycleList;

    public List<CarouselItem> getCycleList() {
        return cycleList;
    }

    public void setCycleList(List<CarouselItem> cycleList) {
        this.cycleList = cycleList;
    }

    /**
     * Non-static inner class, so each item instance is tied to an enclosing CarouselBean instance.
     */
    public class CarouselItem {

        private String cycleImage;
        private String url;
        private String title;
        private ShareModel shareModel;

        public String getCycleImage() {
            return cycleImage;
        }

        public void setCycleImage(String cycleImage) {
            this.cycleImage = cycleImage;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ShareModel getShareModel() {
            return shareModel;
        }

        public void setShareModel(ShareModel shareModel) {
            this.shareModel = shareModel;
        }
    }
}
