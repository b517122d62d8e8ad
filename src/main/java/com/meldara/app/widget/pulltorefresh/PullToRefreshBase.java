/*
 * Stacks a header TextView above a subclass-built view in a vertical LinearLayout, and shows or
 * hides the header through negative top padding. onInterceptTouchEvent watches each gesture and
 * takes it over once the subclass reports it is at the top and the finger has moved down past the
 * touch slop. onTouchEvent then moves the header with the finger at half speed. A release after at
 * least one header height of pull switches to refreshing, pins the header fully shown and calls
 * the listener, and onRefreshComplete hides it again. While refreshing, no gesture is intercepted.
 */
package com.meldara.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldara.app.R;

/**
 * 下拉刷新: a header above the refreshable view that the user pulls down; released far enough, it
 * stays up as "refreshing" and the listener is told, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private final T refreshableView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    /**
     * Set by the move that passes the slop and cleared on release; it decides whether onTouchEvent
     * handles events or passes them on.
     */
    private boolean dragging;
    private float startY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.dp50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(getResources().getColor(R.color.gray));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Called from the constructor, before a subclass's own field initializers run, so
        // createRefreshableView cannot rely on those fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setHeaderOffset(0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its top, so a pull down means refresh.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, nothing is intercepted, so the inner view keeps scrolling.
        if (refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull() && event.getY() - startY > touchSlop) {
            dragging = true;
        }
        // Returning true takes over the rest of the gesture: the child gets a cancel, and later
        // events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // Halved so the header trails the finger: with a 100 px header, a 240 px drag gives 120,
        // which is past the threshold, and a 160 px drag gives 80; upward drags clamp to 0.
        int pulled = (int) Math.max(0, (event.getY() - startY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderOffset(Math.min(pulled, headerHeight * 2));
                header.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is judged like a release, so it can also start a refresh.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= headerHeight) {
                    refreshing = true;
                    setHeaderOffset(headerHeight);
                    header.setText("正在刷新…");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    setHeaderOffset(0);
                }
                return true;
        }
        return true;
    }

    /**
     * Shows the given height of the header; 0 hides it.
     */
    private void setHeaderOffset(int visible) {
        // A visible height of 0 gives padding -headerHeight and hides the header above the top;
        // headerHeight gives padding 0 and shows all of it.
        setPadding(0, visible - headerHeight, 0, 0);
    }
}
