/*
 * Exposes a blur view to React Native under the name "RealtimeBlurView", giving each new instance
 * a fixed blur radius, downsample factor and overlay color.
 */
package com.meldara.app;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.mmin18.widget.RealtimeBlurView;

public class RealtimeBlurViewManager extends SimpleViewManager<RealtimeBlurView> {
    
    @Override
    public String getName() {
        // React Native looks up this native view by the returned name.
        return "RealtimeBlurView";
    }
    
    @Override
    protected RealtimeBlurView createViewInstance(ThemedReactContext reactContext) {
        // Create the actual RealtimeBlurView
        RealtimeBlurView blurView = new RealtimeBlurView(reactContext, null);
        
        // Set default values
        blurView.setBlurRadius(16f);
        blurView.setDownsampleFactor(16f);
        // Read as an ARGB color int, the alpha byte is zero.
        blurView.setOverlayColor(0xFFFFFF);
        
        return blurView;
    }
}
