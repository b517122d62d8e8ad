// Stand-in for RealtimeBlurView (com.github.mmin18), which cannot be had here: it is not served to this build.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

// Keeps its settings and draws only its overlay colour: it does not blur what lies behind it.
public class RealtimeBlurView extends View {
    private float mBlurRadius;
    private float mDownsampleFactor;
    private int mOverlayColor;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        // Unlike the library, no redraw follows a new radius.
        mBlurRadius = radius;
    }

    public void setDownsampleFactor(float factor) {
        mDownsampleFactor = factor;
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mOverlayColor);
    }
}
