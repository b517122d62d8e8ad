/*
 * Home screen: a paged car list in a pull-to-refresh list, with a carousel header; tapping a car
 * opens its detail page in WebActivity. initViews adds the separately inflated header, wires the
 * listeners, gives indexItems to both the list view and the adapter, then loads page 1 and the
 * carousel. loadPage allows one request at a time and shows the loading dialog only until the
 * first response. It moves to the next page only while the server reports more data. Carousel
 * autoplay follows onStart and onStop. The right title button starts the call-permission flow,
 * which ends in onPermissionsGranted placing the call.
 */
package com.meldara.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.R;
import com.meldara.app.adapter.IndexAdapter;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.CarouselBean;
import com.meldara.app.bean.IndexBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.listener.OnLoadMoreListener;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.CallPermissionHelper;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.ui.WebActivity;
import com.meldara.app.util.Logger;
import com.meldara.app.widget.IndexViewPagerLayout;
import com.meldara.app.widget.WagonsListView;
import com.meldara.app.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class IndexFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.index_list_view)
    WagonsListView mListView;
    private IndexViewPagerLayout viewPagerLayout;
    private IndexAdapter adapter;
    private List<IndexBean.IndexItem> indexItems;
    private int pageIndex = 1;
    private boolean showDialog = true;
    private Dialog loadingDialog = null;
    private boolean loading = false;
    private long requestStartTime = 0;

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
        View baseView = inflater.inflate(R.layout.fragment_index, null);
        initViews(baseView);
        return baseView;
    }

    /**
     * 初始化view
     */
    private void initViews(View baseView) {
        ButterKnife.bind(this, baseView);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.index_header_layout, null);
        viewPagerLayout = headerView.findViewById(R.id.index_viewpager_layout);
        // The header is added before setAdapter below, an order ListView required before API 19.
        mListView.getRefreshableView().addHeaderView(headerView);
        mListView.setOnRefreshListener(this);
        mListView.setLoadMoreListener(this);
        indexItems = new ArrayList<>();
        baseView.findViewById(R.id.ll_right_title).setOnClickListener(this);
        // Both setData and the adapter get indexItems, which loadPage then changes in place.
        mListView.setData(indexItems);
        adapter = new IndexAdapter(getActivity(), indexItems);
        mListView.setAdapter(adapter);
        requestStartTime = System.currentTimeMillis();
        pageIndex = 1;
        loadPage(pageIndex);
        loadCarousel();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header row, whose item is null, so the null check makes
                // header taps do nothing.
                IndexBean.IndexItem item = (IndexBean.IndexItem) parent.getItemAtPosition(position);
                if (item != null) {
                    // The car id fills the carId query value; id 42 becomes the text "42".
                    String url = String.format("http://www.rentals.example/app/cardetails?carId=%s", String.valueOf(item.getId()));
                    WebActivity.startWithType(getActivity(), "", url, 1);
                    // Called right after starting WebActivity so the custom transition applies to
                    // that start.
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_action);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Worked example: a response after 600 ms delays message 1 by 1400 ms, so the indicator lasts
     * 2000 ms in total; a response after 1500 ms or more ends it at once.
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


    private void loadPage(final int pageIndex) {
        // Only one dialog is made, so a call while the first request runs shows no second one.
        if (showDialog && loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity());
        }

        // A load-more during a refresh, or a second refresh, is dropped until onSuccess or onError
        // clears the flag.
        if (!loading) {
            loading = true;
            new RequestBuilder<BaseBean<IndexBean>>(getActivity()).url("https://api.rentals.example//appCar/carsListPaginate").callback(new ResponseCallback<BaseBean<IndexBean>>() {
                @Override
                public void onSuccess(HttpResponse<BaseBean<IndexBean>> response) {
                    super.onSuccess(response);
                    loadingDialog.dismiss();
                    showDialog = false;
                    finishLoading(System.currentTimeMillis());
                    if (response.body() != null && response.body().getData() != null) {

                        // Items are read from data.carsList.data; the hasNext flag below comes
                        // from the same carsList.
                        List<IndexBean.IndexItem> carListItems = response.body().getData().getCarsList().getData();
                        if (carListItems != null && !carListItems.isEmpty()) {
                            // Page 1 replaces the rows; an empty page 1 leaves the old rows shown.
                            if (pageIndex == 1) {
                                indexItems.clear();
                            }
                            indexItems.addAll(carListItems);
                            // The next page is the one after the page that answered, kept only when
                            // the server reports more data; the list view is told whether more can
                            // be loaded.
                            if (response.body().getData().getCarsList().isHasNext()) {
                                IndexFragment.this.pageIndex = pageIndex + 1;
                                mListView.updateData(true, carListItems);
                            } else {
                                mListView.updateData(false, carListItems);
                            }
                        } else {
                            // An empty or null page hides the list view's footer.
                            mListView.setLoadState(WagonsListView.STATE_HIDDEN);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    loading = false;
                }

                @Override
                public void onError(HttpResponse<BaseBean<IndexBean>> response) {
                    super.onError(response);
                    loadingDialog.dismiss();
                    showDialog = false;
                    // Errors end the refresh at once, without the minimum delay, and keep
                    // pageIndex, so a retry asks for the same page.
                    mListView.onRefreshComplete();
                    loading = false;
                }
            }).param("pageIndex", pageIndex + "").param("pageNum", "10").parser(new JsonResponseParser<BaseBean<IndexBean>>(new TypeToken<BaseBean<IndexBean>>() {
            })).execute();


        }
    }


    /**
     * 加载轮播图
     */
    private void loadCarousel() {
        // The carousel loads on its own, with no loading flag and no dialog; it runs at start-up
        // and on each pull refresh.
        new RequestBuilder<BaseBean<CarouselBean>>(getActivity()).url("https://api.rentals.example//appCar/carouselApp").callback(new ResponseCallback<BaseBean<CarouselBean>>() {
            @Override
            public void onSuccess(HttpResponse<BaseBean<CarouselBean>> response) {
                super.onSuccess(response);
                if (response.body() != null && response.body().getData() != null && response.body().getData().getCycleList() != null) {
                    // Autoplay restarts with the new slides, then the list is redrawn.
                    viewPagerLayout.setActivityList(response.body().getData().getCycleList());
                    viewPagerLayout.startAutoPlay();
                    adapter.notifyDataSetChanged();
                }
            }
        }).parser(new JsonResponseParser<BaseBean<CarouselBean>>(new TypeToken<BaseBean<CarouselBean>>() {
        })).execute();

    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Page 1 and the carousel reload together, but only the list response ends the refresh
        // indicator.
        requestStartTime = System.currentTimeMillis();
        pageIndex = 1;
        loadPage(pageIndex);
        loadCarousel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay runs only while the fragment is started; onStart comes after onCreateView, so
        // viewPagerLayout is already set there.
        viewPagerLayout.stopAutoPlay();
    }

    @Override
    public void onStart() {
        super.onStart();
        viewPagerLayout.startAutoPlay();
    }

    @Override
    public void onLoadMore() {
        // The timer is reset so finishLoading measures this load rather than the last refresh.
        requestStartTime = System.currentTimeMillis();
        loadPage(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right_title:
                // CallPermissionHelper receives this fragment as the callback target, and
                // onPermissionsGranted then places the call.
                CallPermissionHelper.requestCallPermission(getActivity(), this);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system answer so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, IndexFragment.this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked, so any grant reported to this fragment places the call.
        CallPermissionHelper.call(getActivity());
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
