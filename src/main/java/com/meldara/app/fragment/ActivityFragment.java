/*
 * Activities list screen: a pull-to-refresh list is filled page by page from the activity list
 * endpoint. initViews makes the adapter over the activities list and loads page 1. A pull refresh
 * reloads page 1, and onLoadMore asks for currentPage. loadPage lets only one request run at a
 * time through the loading flag and shows a loading dialog only until the first response. A
 * successful page is appended, or replaces the list when it is page 1, and advances currentPage.
 * finishLoading holds the refresh indicator for a minimum time through handler message 1.
 */
package com.meldara.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.R;
import com.meldara.app.adapter.ActivityAdapter;
import com.meldara.app.bean.ActivityBean;
import com.meldara.app.bean.ActivityListBean;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.listener.OnLoadMoreListener;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.util.Logger;
import com.meldara.app.widget.WagonsListView;
import com.meldara.app.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActivityFragment extends BaseFragment implements OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {
    @BindView(R.id.activity_list_view)
    WagonsListView mListView;

    private ActivityAdapter adapter;
    private List<ActivityBean> activities;
    private int currentPage = 1;
    private boolean showDialog = true;
    private Dialog loadingDialog = null;
    private boolean loading = false;
    private long requestStartTime = 0;


    /**
     * Message 1 is sent delayed by finishLoading, so the refresh ends here on the main thread
     * after the wait.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //结束刷新状态
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_activity, null);
        initViews(baseView);
        return baseView;
    }

    /**
     * 初始化view
     */
    private void initViews(View baseView) {
        ButterKnife.bind(this, baseView);
        activities = new ArrayList<>();
        adapter = new ActivityAdapter(getActivity(), activities);
        mListView.setAdapter(adapter);
        requestStartTime = System.currentTimeMillis();
        currentPage = 1;
        loadPage(currentPage);
        mListView.setOnRefreshListener(this);

    }

    /**
     * Worked example: a response after 600 ms posts message 1 with a 1400 ms delay, so the
     * indicator ends 2000 ms after requestStartTime; a response after 1700 ms ends it at once.
     */
    private void finishLoading(long currentTime) {
        long requestTime = currentTime - requestStartTime;
        Logger.log("本次请求时间毫秒： " + requestTime);
        if (requestTime < 1500L) {
            handler.sendEmptyMessageDelayed(1, 2000 - requestTime);
        } else {
            mListView.onRefreshComplete();
        }
    }

    private void loadPage(final int currentPage) {
        // Only one dialog is made, so a call while the first request runs shows no second one.
        if (showDialog && loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity());
        }

        // Calls made while a request is pending send nothing; both onSuccess and onError clear the
        // flag so the next call can send.
        if (!loading) {
            loading = true;

            // Asks for pageIndex with ten items per page and parses the JSON into
            // BaseBean<ActivityListBean> through the TypeToken.
            new RequestBuilder<BaseBean<ActivityListBean>>(getActivity()).url("https://api.rentals.example//activity/list").callback(new ResponseCallback<BaseBean<ActivityListBean>>() {
                @Override
                public void onSuccess(HttpResponse<BaseBean<ActivityListBean>> response) {
                    super.onSuccess(response);
                    // The dialog made on the first call is dismissed here, and showDialog=false
                    // keeps later loads from making another.
                    loadingDialog.dismiss();
                    showDialog = false;
                    finishLoading(System.currentTimeMillis());
                    // When the body or its data is null, the list, footer and page stay as they
                    // were, but the refresh still ends through finishLoading above.
                    if (response.body() != null && response.body().getData() != null) {
                        List<ActivityBean> activityItems = response.body().getData().getList();
                        if (activityItems != null && !activityItems.isEmpty()) {
                            // Page 1 replaces the rows so a refresh does not duplicate them; an
                            // empty page 1 leaves the old rows in place.
                            if (currentPage == 1) {
                                activities.clear();
                            }
                            activities.addAll(activityItems);
                            // This writes the field, not the parameter of the same name: page 2
                            // with items sets the field to 3 for the next onLoadMore, while an
                            // empty page leaves it unchanged.
                            ActivityFragment.this.currentPage = currentPage + 1;
                            mListView.updateData(false, activityItems);
                        } else {
                            // An empty or null page hides the list view's footer.
                            mListView.setLoadState(WagonsListView.STATE_HIDDEN);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    loading = false;
                }

                @Override
                public void onError(HttpResponse<BaseBean<ActivityListBean>> response) {
                    super.onError(response);
                    loadingDialog.dismiss();
                    loading = false;
                    showDialog = false;
                    // An error ends the refresh at once, without finishLoading's minimum delay,
                    // and keeps currentPage, so the same page is asked again.
                    mListView.onRefreshComplete();
                }
            }).param("pageIndex", currentPage + "").param("pageNum", "10").parser(new JsonResponseParser<BaseBean<ActivityListBean>>(new TypeToken<BaseBean<ActivityListBean>>() {
            })).execute();


        }
    }

    @Override
    public void onLoadMore() {
        // currentPage is the page after the last one loaded.
        loadPage(currentPage);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The timer and page are reset first, so finishLoading measures this refresh and page 1
        // replaces the list.
        requestStartTime = System.currentTimeMillis();
        currentPage = 1;
        loadPage(currentPage);
    }
}
