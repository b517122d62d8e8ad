/*
 * Draws one anti-aliased dot in the calendar yellow colour, sized to fit the view.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meldara.app.R;

/**
 * One dot of BallScaleView: a filled circle that BallScaleView fades and scales.
 */
public class BallScaleItemView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallScaleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.calendar_yellow));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so the circle stays round and inside a non-square
        // view. Example: a 40 by 30 view gets radius 15, centred at 20, 15.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
