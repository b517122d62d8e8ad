/*
 * Binds the home page's car items to item_card views: name, price text, description, and a photo
 * loaded in the background.
 */
package com.meldara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldara.app.R;
import com.meldara.app.bean.IndexBean;
import com.meldara.app.net.request.ImageRequestBuilder;

import java.util.List;

/**
 * 首页车辆列表: photo, name, price and description of each car.
 */
public class IndexAdapter extends BaseAdapter {
    private final Context context;
    private final List<IndexBean.IndexItem> items;

    public IndexAdapter(Context context, List<IndexBean.IndexItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the server's car id, so the id a list click reports names the car rather than the
        // row.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given one; item_card is inflated only for new rows.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
        IndexBean.IndexItem item = items.get(position);
        ((TextView) view.findViewById(R.id.card_title)).setText(item.getCarName());
        ((TextView) view.findViewById(R.id.card_price)).setText(item.getCarPrice());
        ((TextView) view.findViewById(R.id.card_desc)).setText(item.getCarDes());
        // The order placeholder stays until the photo arrives. An empty carImage leaves it, and so
        // does a failed fetch, since no listener is set to retry.
        new ImageRequestBuilder(context).into(view.findViewById(R.id.card_image))
                .placeholder(R.drawable.placeholder_order).load(item.getCarImage()).execute();
        return view;
    }
}
