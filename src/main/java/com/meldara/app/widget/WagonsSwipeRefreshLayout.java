/*
 * Configures the swipe-refresh parent with its own header and footer views and drives their arrow,
 * text and progress bar from the pull and push callbacks. createHeaderView and createFooterView
 * each inflate a view and store its children in fields. The callbacks set up afterwards write to
 * those fields, so the create calls have to come first. Both onRefresh and onLoadMore end
 * themselves by posting a task that resets the view two seconds later.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldara.app.R;
import com.meldara.app.util.Logger;

public class WagonsSwipeRefreshLayout extends SuperSwipeRefreshLayout {

    private Context context;
    private TextView headerText;
    private TextView footerText;
    private ImageView headerArrow;
    private ImageView footerArrow;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;

    public WagonsSwipeRefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public WagonsSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.setHeaderView(this.createHeaderView());
        this.setFooterView(this.createFooterView());
        this.setTargetScrollWithLayout(true);
        this.setOnPullRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新时的回调
                headerText.setText("正在刷新");
                headerArrow.setVisibility(View.GONE);
                headerProgress.setVisibility(View.VISIBLE);
                // A Handler built with no Looper argument posts to the calling thread's looper, so
                // run executes there 2000 ms later and stops the refresh indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The header arrow stays hidden after this; it comes back only through the
                        // next onPullEnable call.
                        setRefreshing(false);
                        headerProgress.setVisibility(View.GONE);
                    }
                }, 2 * 1000);
            }

            @Override
            public void onPullEnable(boolean upOrDown) {
                // 下拉到达一定的距离的回调
                headerText.setText(upOrDown ? "松开刷新" : "下拉刷新");
                headerArrow.setVisibility(View.VISIBLE);
                // The header arrow turns 180 degrees once pulled far enough to release, and the
                // footer arrow below uses the opposite mapping, 0 when ready.
                headerArrow.setRotation(upOrDown ? 180 : 0);
            }

            @Override
            public void onPullDistance(int distance) {
                // 下拉的距离回调
                Logger.log("下拉的距离 + " + distance);
            }
        });
        this.setOnPushLoadMoreListener(new PushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上拉到一定距离进行加载的回调
                footerText.setText("正在加载...");
                footerArrow.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the header path, the footer arrow is shown again here, before
                        // setLoadMore(false) ends loading.
                        footerArrow.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        setLoadMore(false);
                    }
                }, 2 * 1000);
            }

            @Override
            public void onPushEnable(boolean upOrDown) {
                // 上拉到一定距离的回调
                footerText.setText(upOrDown ? "松开加载" : "上拉加载");
                footerArrow.setVisibility(View.VISIBLE);
                footerArrow.setRotation(upOrDown ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
                // 上拉距离的回调
                Logger.log("Push距离 + " + distance);
            }
        });

    }

    private View createFooterView() {
        // Inflated without a parent and returned for setFooterView to place.
        View footer = LayoutInflater.from(this.context).inflate(R.layout.refresh_layout_footer, null);
        footerProgress = footer.findViewById(R.id.footer_pb_view);
        footerArrow = footer.findViewById(R.id.footer_image_view);
        footerText = footer.findViewById(R.id.footer_text_view);

        footerProgress.setVisibility(View.GONE);
        footerArrow.setVisibility(View.VISIBLE);
        // The footer reuses the header's down arrow; onPushEnable rotates it 180 degrees for the
        // non-release state.
        footerArrow.setImageResource(R.drawable.down_arrow);
        footerText.setText("上拉加载更多...");

        return footer;
    }

    private View createHeaderView() {
        View header = LayoutInflater.from(this.context).inflate(R.layout.refresh_layout_header, null);
        headerProgress = header.findViewById(R.id.pb_view);
        headerText = header.findViewById(R.id.text_view);
        headerText.setText("下拉刷新");
        headerArrow = header.findViewById(R.id.image_view);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.drawable.down_arrow);
        // Progress starts hidden, so only the arrow and the pull hint show until onRefresh.
        headerProgress.setVisibility(View.GONE);
        return header;
    }
}
