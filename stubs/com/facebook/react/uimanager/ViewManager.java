// Stand-in for React Native's ViewManager, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    // What the host calls to make a view of this kind.
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }
}
