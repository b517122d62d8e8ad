/*
 * Exposes TourCarouselMaskerView to JavaScript under the name "TourCarouselMaskerView", creating a
 * new view for each element with the themed context its constructor requires.
 */
package com.meldara.app;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

class TourCarouselMaskerViewManager extends ViewGroupManager<TourCarouselMaskerView> {
    public static final String REACT_CLASS = "TourCarouselMaskerView";
    private ReactApplicationContext mCallerContext;

    public TourCarouselMaskerViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected TourCarouselMaskerView createViewInstance(ThemedReactContext reactContext) {
        return new TourCarouselMaskerView(reactContext);
    }
}
