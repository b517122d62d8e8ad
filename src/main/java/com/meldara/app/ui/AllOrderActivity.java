/*
 * Shows orders in a pull-to-refresh list, fetched page by page from the order list endpoint, and
 * opens OrderDetailActivity for a tapped order. initViews wires the list and requests page 1. A
 * pull reloads page 1, and load-more asks for pageIndex. Each response is merged into the one
 * orders list that both the adapter and the list view read. The loading flag lets only one request
 * run at a time.
 */
package com.meldara.app.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.R;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.CarRentOrder;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.listener.OnLoadMoreListener;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.widget.WagonsListView;
import com.meldara.app.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单: the user's orders, newest first, ten a page; an order opens its detail.
 */
public class AllOrderActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Sent as pageNum. A page shorter than this tells the list that no more pages remain.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * By order status 0 to 6, the badges of the detail page; 已取消 has no background.
     */
    private static final String[] STATUS_TEXTS = {"待接单", "准备中", "准备中", "使用中", "已还车", "已完成", "已取消"};
    /**
     * Indexed by order status in step with STATUS_TEXTS, so both arrays must keep the same length.
     */
    private static final int[] STATUS_BACKGROUNDS = {R.drawable.bg_fill_red, R.drawable.bg_fill_red, R.drawable.bg_fill_red,
            R.drawable.bg_fill_green, R.drawable.bg_fill_yellow, R.drawable.bg_fill_yellow, 0};
    private WagonsListView listView;
    private final List<CarRentOrder> orders = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Next page to ask for on load-more. It is set to one past the page of the last successful
     * response.
     */
    private int pageIndex = 1;
    /**
     * True while a request is pending. loadPage ignores calls until onSuccess or onError clears
     * it.
     */
    private boolean loading;

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_order;
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_left_title).setOnClickListener(this);
        listView = findViewById(R.id.all_order_list);
        adapter = new OrderAdapter();
        // The list view and the adapter share this one list object, so later additions reach both
        // without reassigning.
        listView.setData(orders);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarRentOrder order = (CarRentOrder) parent.getItemAtPosition(position);
                // A null item is ignored, so a tap on a row without an order opens nothing.
                if (order != null) {
                    Intent intent = new Intent(AllOrderActivity.this, OrderDetailActivity.class);
                    intent.putExtra("id", String.valueOf(order.getId()));
                    startActivity(intent);
                }
            }
        });
        // The first page loads as soon as the views are ready, without a pull gesture.
        loadPage(1);
    }

    /**
     * Requests one page and merges it into orders: page 1 replaces the list and later pages
     * append. Example: page 1 returns 10 orders, so pageIndex becomes 2 and load-more stays on. If
     * page 2 then returns 4, the list holds 14 and load-more is turned off.
     */
    private void loadPage(final int page) {
        // A call made while another request is pending is dropped, not queued, so a pull during
        // load-more does nothing.
        if (loading) {
            return;
        }
        loading = true;
        new RequestBuilder<BaseBean<List<CarRentOrder>>>(this).url("https://api.velox.example//car/orderList")
                .callback(new ResponseCallback<BaseBean<List<CarRentOrder>>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseBean<List<CarRentOrder>>> response) {
                        super.onSuccess(response);
                        // Cleared on both success and error; otherwise no further page could ever
                        // load.
                        loading = false;
                        listView.onRefreshComplete();
                        List<CarRentOrder> data = response.body().getData();
                        // Only a page-1 result clears the old orders, so a refresh replaces them
                        // while load-more appends.
                        if (page == 1) {
                            orders.clear();
                        }
                        if (data != null) {
                            orders.addAll(data);
                        }
                        // Advances even when data is null or empty, so the next load-more asks for
                        // the following page.
                        pageIndex = page + 1;
                        // More pages are assumed only when exactly PAGE_SIZE orders arrived: 10
                        // keeps load-more on, while 0 to 9 or null turns it off.
                        listView.updateData(data != null && data.size() == PAGE_SIZE, orders);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(HttpResponse<BaseBean<List<CarRentOrder>>> response) {
                        // On failure the list and pageIndex are left as they were, so a retried
                        // load-more asks for the same page.
                        super.onError(response);
                        loading = false;
                        listView.onRefreshComplete();
                    }
                }).param("pageIndex", page + "").param("pageNum", PAGE_SIZE + "")
                .parser(new JsonResponseParser<BaseBean<List<CarRentOrder>>>(new TypeToken<BaseBean<List<CarRentOrder>>>() {
                })).execute();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        loadPage(pageIndex);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left_title) {
            finish();
        }
    }

    /**
     * Reads straight from orders, so notifyDataSetChanged after each merge is enough to redraw.
     */
    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list offers one. Every field below is rewritten, so
            // nothing from the previous order stays visible.
            View view = convertView != null ? convertView : LayoutInflater.from(AllOrderActivity.this).inflate(R.layout.item_all_order, parent, false);
            CarRentOrder order = orders.get(position);
            ((TextView) view.findViewById(R.id.order_name)).setText(order.getCarName());
            ((TextView) view.findViewById(R.id.order_time)).setText(order.getOrderTime());
            TextView status = view.findViewById(R.id.order_status);
            // The status indexes both arrays directly, so it must lie within 0 to 6 or the lookup
            // throws.
            status.setText(STATUS_TEXTS[order.getStatus()]);
            status.setBackgroundResource(STATUS_BACKGROUNDS[order.getStatus()]);
            new ImageRequestBuilder(AllOrderActivity.this).into(view.findViewById(R.id.order_img))
                    .placeholder(R.drawable.placeholder_order).load(order.getCarImages()).execute();
            return view;
        }
    }
}
