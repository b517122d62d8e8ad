/*
 * Binds a list of ActivityBean rows to item_card views, filling in the title and description and
 * loading each picture in the background.
 */
package com.meldara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldara.app.R;
import com.meldara.app.bean.ActivityBean;
import com.meldara.app.net.request.ImageRequestBuilder;

import java.util.List;

/**
 * 活动列表: picture, title and description of each activity.
 */
public class ActivityAdapter extends BaseAdapter {
    private final Context context;
    private final List<ActivityBean> activities;

    public ActivityAdapter(Context context, List<ActivityBean> activities) {
        this.context = context;
        this.activities = activities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because ActivityBean carries no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list hands one in; item_card is inflated only for new
        // rows.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
        ActivityBean activity = activities.get(position);
        ((TextView) view.findViewById(R.id.card_title)).setText(activity.getTitle());
        ((TextView) view.findViewById(R.id.card_desc)).setText(activity.getDes());
        // Each bind starts a fresh request. The placeholder shows at once, and the fetched image
        // replaces it on success; an empty image URL leaves the placeholder in place.
        new ImageRequestBuilder(context).into(view.findViewById(R.id.card_image))
                .placeholder(R.drawable.placeholder_activity).load(activity.getImage()).execute();
        return view;
    }
}
