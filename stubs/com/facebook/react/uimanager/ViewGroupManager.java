// Stand-in for React Native's ViewGroupManager, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
