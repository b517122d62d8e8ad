// Stand-in for React Native's ReactViewGroup, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.views.view;

import android.content.Context;
import android.widget.FrameLayout;

// A FrameLayout lays out the children here; React Native's own layout engine is not part of this program.
public class ReactViewGroup extends FrameLayout {
    public ReactViewGroup(Context context) {
        super(context);
    }
}
