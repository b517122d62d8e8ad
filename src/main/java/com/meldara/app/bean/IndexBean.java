package com.meldara.app.bean;

import java.util.List;

/**
 * Payload of the home list: one page of cars.
 */
public class IndexBean {

    private CarsList carsList;

    public CarsList getCarsList() {
        return carsList;
    }

    /**
     * One page of cars and whether a next page exists.
     */
    public static class CarsList {

        private List<IndexItem> data;
        /**
         * Whether the list may ask for another page.
         */
        private boolean hasNext;

        public List<IndexItem> getData() {
            return data;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }

    /**
     * A car row of the home list.
     */
    public static class IndexItem {

        /**
         * Used as the item id by IndexAdapter.
         */
        private int id;
        private String carName;
        private String carImage;
        private String carDes;
        /**
         * Price text as shown, e.g. "¥3800/天".
         */
        private String carPrice;

        public int getId() {
            return id;
        }

        public String getCarName() {
            return carName;
        }

        public String getCarImage() {
            return carImage;
        }

        public String getCarDes() {
            return carDes;
        }

        /**
         * Shown as is; the text already holds currency and unit, so do not format it again.
         */
        public String getCarPrice() {
            return carPrice;
        }
    }
}
