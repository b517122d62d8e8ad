/*
 * Clips its React children to a bitmap mask. After the children draw, the mask is drawn over them
 * with DST_IN blending, so each child pixel keeps only as much alpha as the mask has at that spot.
 */
package com.meldara.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

class TourCarouselMaskerView extends ReactViewGroup {

    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    private Bitmap mBitmapMask = null;
    private Paint mPaint;
    private PorterDuffXfermode mPorterDuffXferMode;

    public TourCarouselMaskerView(Context context) {
        super(context);
        // A software layer gives the view its own bitmap, so DST_IN acts on the children drawn
        // into it rather than on the window behind.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ThemedReactContext reactContext = (ThemedReactContext)context;
        // The context must be a ThemedReactContext with a current Activity, which supplies both
        // the resources and the display metrics.
        Activity activity = reactContext.getCurrentActivity();

        mBitmapMask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tour_carousel_mask);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        Log.i("applog", "screen metrics: " + mDisplayMetrics);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mPaint.setXfermode(mPorterDuffXferMode);

        // The mask is sized from the screen width, not the view's size, using the 1242:900 ratio
        // plus one pixel. A 1080-pixel-wide screen gives 1080 by about 783.6.
        final float maskWidth = mDisplayMetrics.widthPixels;
        final float maskHeight = mDisplayMetrics.widthPixels * 900.0F / 1242.0F + 1.0F;
        RectF bounds = new RectF(0, 0, maskWidth, maskHeight);
        canvas.drawBitmap(mBitmapMask, null, bounds, mPaint);

        mPaint.setXfermode(null);
    }

}
