/*
 * Draws a loading indicator of three balls, each growing from nothing to full size while fading
 * out, one after another. The constructors inflate a layout holding the three ball views and add
 * it centred in this layout. startAnimation then builds one repeating ValueAnimator per ball,
 * staggered by 200 ms, and keeps them in a list. onDetachedFromWindow pauses that list,
 * onAttachedToWindow resumes it, and the next startAnimation cancels it before building fresh
 * animators.
 */
package com.meldara.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldara.app.R;
import com.meldara.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BallScaleView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private BallScaleItemView itemOne;
    private BallScaleItemView itemTwo;
    private BallScaleItemView itemThree;
    private int spacing;
    private int dotSize;
    private float alphaThreshold = 0.05f;
    private float maxAlpha = 0.75f;
    /**
     * Animators of the current run; each startAnimation empties and refills this list.
     */
    private List<ValueAnimator> animators = new ArrayList<>();

    public BallScaleView(Context context) {
        super(context);
        initView(context);
    }

    public BallScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BallScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflated without a parent, so the layout root's own layout_ attributes are dropped;
        // addView below gives it default RelativeLayout params, and the CENTER gravity centres it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ball_scale,null);
        itemOne = view.findViewById(R.id.ball_item_one);
        itemTwo = view.findViewById(R.id.ball_item_two);
        itemThree = view.findViewById(R.id.ball_item_three);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log("执行了onMeasure");
    }

    @Override
    public void onGlobalLayout() {

    }

    public void startAnimation(){
        // Cancelling the old animators first keeps repeated calls from stacking several animations
        // on the same ball.
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        // Ball three starts at once, ball two after 200 ms and ball one after 400 ms, so the pulse
        // runs from three to one.
        animateBall(itemThree,0l);
        animateBall(itemTwo,200l);
        animateBall(itemOne,400l);
    }

    private void animateBall(final View ball, long startDelay) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(1000);
        // Repeats until startAnimation runs again; it pauses while the view is detached.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha rises over the first 5 percent of each cycle and then falls as the scale
                // grows. At 0.025, alpha is 0.025/0.05*0.75 = 0.375. At 0.5, it is (1-0.5)*0.75 =
                // 0.375 with the ball at half scale. At 1, it reaches 0.
                if((float)animation.getAnimatedValue() < alphaThreshold){
                    ball.setAlpha(((float)animation.getAnimatedValue()/alphaThreshold)*maxAlpha);;
                }else{
                    ball.setAlpha(((1-(float)animation.getAnimatedValue())* maxAlpha));
                }
                ball.setScaleX((float)animation.getAnimatedValue());
                ball.setScaleY((float)animation.getAnimatedValue());
            }
        });
        animator.setStartDelay(startDelay);
        animator.start();
        animators.add(animator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ValueAnimator animator : animators) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ValueAnimator animator : animators) {
            animator.pause();
        }
    }

}
