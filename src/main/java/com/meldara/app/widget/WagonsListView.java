/*
 * Adds a load-more footer to the pull-to-refresh list; the footer shows either a loading row or a
 * no-more row, or is hidden. loadState records which of the three it is, and updateFooter sets it;
 * updateData, setHasMore and setLoadState all pass through updateFooter. When the scroll state
 * changes with the last row visible, the scroll listener acts on loadState. In STATE_LOAD_MORE it
 * asks loadMoreListener for the next page, and in STATE_NO_MORE it keeps showing the no-more row.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldara.app.R;
import com.meldara.app.listener.OnLoadMoreListener;
import com.meldara.app.util.Logger;
import com.meldara.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class WagonsListView extends PullToRefreshListView {

    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_HIDDEN = 3;

    private View footerView;
    private TextView footerText;
    private RelativeLayout noMoreLayout;
    private LinearLayout loadingLayout;
    /**
     * Only its size is read, to skip footer handling while the list is empty; setData or
     * updateData must set it before the first scroll state change.
     */
    private List dataList;
    private OnLoadMoreListener loadMoreListener;
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    /**
     * Starts at 0, which matches no case in the scroll listener, so scrolling to the bottom does
     * nothing until updateFooter runs.
     */
    private int loadState;
    private Context context;

    public WagonsListView(Context context) {
        super(context);
        initView(context);
    }

    public WagonsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        footerView = LayoutInflater.from(this.context).inflate(R.layout.listview_footer, null);
        loadingLayout = footerView.findViewById(R.id.layout_loading);
        noMoreLayout = footerView.findViewById(R.id.layout_no_more);
        footerText = footerView.findViewById(R.id.list_foot_more);
        // Hidden at first but still added as a list footer, so it takes a list position from the
        // start.
        footerView.setVisibility(View.GONE);
        ListView lv = getRefreshableView();
        lv.addFooterView(footerView);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount counts the footer added above, so this is true when the last visible
                // position is the footer row's.
                boolean scrolledToBottom = view.getLastVisiblePosition() == view.getCount() - 1;
                if (dataList.size() != 0) {
                    if (scrolledToBottom && loadState == STATE_LOAD_MORE) {
                        // 上拉加载下一页 加载中...
                        footerText.setText(R.string.load_more);
                        showLoadMore();
                        if (loadMoreListener != null) {
                            // The listener fires on every scroll-state change at the bottom while
                            // loadState stays STATE_LOAD_MORE, so the caller needs to change the
                            // state to stop repeat loads.
                            loadMoreListener.onLoadMore();
                        }
                    }
                    if (scrolledToBottom && loadState == STATE_NO_MORE) {
                        // 到底 没有更多的内容
                        showNoMore();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 保存数据源，在onScrollStateChanged中使用
     *
     * @param list 数据源
     */
    public void setData(List list) {
        this.dataList = list;
    }

    /**
     * 更新数据源，并根据是否有下一页设置footer
     *
     * @param hasMore 下一页是否还有数据
     * @param newData 数据源
     */
    public void updateData(boolean hasMore, List newData) {
        this.dataList = newData;
        // Replaces the stored list and derives the footer from hasMore alone, since state 0 is
        // passed.
        updateFooter(hasMore, 0);
    }

    // 仅设置是否显示  上拉加载 或者“没有内容”
    public void setHasMore(boolean hasMore) {
        updateFooter(hasMore, 0);
    }

    // 自定义状态码
    public void setLoadState(int state) {
        // Passing false lets state decide alone; setLoadState(0) falls through to the hasMore
        // branch and so sets STATE_NO_MORE.
        updateFooter(false, state);
    }

    /**
     * 设置footerView的加载状态
     *
     * @param hasMore 下一页是否还有数据
     * @param state   自定义状态码，不为0时hasMore参数无效
     */
    public void updateFooter(boolean hasMore, int state) {
        Logger.log("是否有下一页： " + hasMore + "当前状态： " + state);
        // A nonzero state overrides hasMore; a nonzero value other than the three constants
        // matches no case and leaves the footer and loadState unchanged.
        if (state != 0) {
            switch (state) {
                case STATE_LOAD_MORE:
                    loadState = STATE_LOAD_MORE;
                    footerText.setText(R.string.load_more);
                    showLoadMore();
                    break;
                case STATE_NO_MORE:
                    loadState = STATE_NO_MORE;
                    showNoMore();
                    break;
                case STATE_HIDDEN:
                    loadState = STATE_HIDDEN;
                    hideFooter();
                    break;
            }
        } else {
            // With state 0, hasMore picks between the loading and no-more rows, so this path never
            // hides the footer.
            if (hasMore) {
                loadState = STATE_LOAD_MORE;
                footerText.setText(R.string.load_more);
                showLoadMore();
            } else {
                loadState = STATE_NO_MORE;
                showNoMore();
            }
        }
    }

    // 显示上拉加载布局
    private void showLoadMore() {
        footerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        noMoreLayout.setVisibility(View.GONE);
    }

    // 显示没有更多的布局
    private void showNoMore() {
        footerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.VISIBLE);
    }

    // 隐藏footer
    private void hideFooter() {
        footerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
    }

}
