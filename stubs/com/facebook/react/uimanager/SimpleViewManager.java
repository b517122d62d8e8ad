// Stand-in for React Native's SimpleViewManager, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
