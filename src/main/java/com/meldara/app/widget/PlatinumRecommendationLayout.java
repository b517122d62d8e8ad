/*
 * Shows two recommendation groups, each a title plus a stack of HTML-formatted rows, inflated from
 * one layout that initView adds as this view's only child. setPlatinumList reads the first two
 * elements of the list. Each element's title goes to one TextView, and its string list goes
 * through addPlacementItems into the matching row container. An empty list hides the whole content
 * area and stops there. The view keeps the Context so the click listener and row inflation can
 * reuse it.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldara.app.R;
import com.meldara.app.bean.MemberPlacementBean;
import com.meldara.app.util.ToastUtil;

import java.util.List;

public class PlatinumRecommendationLayout extends LinearLayout {

    private Context context;
    private TextView textOne;
    private TextView textTwo;
    private TextView knowMore;
    private LinearLayout listOne;
    private LinearLayout listTwo;
    private LinearLayout contentLayout;

    public PlatinumRecommendationLayout(Context context) {
        super(context);
        initView(context);
    }

    public PlatinumRecommendationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlatinumRecommendationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局信息
     */
    private void initView(Context context) {

        this.context = context;
        // Inflated with a null parent, so the layout's root params are not applied; addView below
        // gives it match-parent width and wrap-content height instead.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_platinum_recommendation, null);

        contentLayout = view.findViewById(R.id.platinum_recommend_content);
        listOne = view.findViewById(R.id.platinum_list_one);
        listTwo = view.findViewById(R.id.platinum_list_two);
        textOne = view.findViewById(R.id.platinum_text_one);
        textTwo = view.findViewById(R.id.platinum_text_two);
        knowMore = view.findViewById(R.id.platinum_know_more);

        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置铂金推荐数据
     */
    public void setPlatinumList(List<MemberPlacementBean> list) {

        if (!list.isEmpty() && list.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        // Element 0 fills the first group and element 1 the second; elements after index 1 are not
        // read.
        textOne.setText(list.get(0).getPlacementTitle());
        textTwo.setText(list.get(1).getPlacementTitle());
        knowMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(context, "点击了了解更多");
            }
        });

        // Each group's old rows are removed first, so calling setPlatinumList again shows only the
        // new items.
        addPlacementItems(listOne, list.get(0).getPlacementList());
        addPlacementItems(listTwo, list.get(1).getPlacementList());
    }

    /**
     * 把不同的信息添加到不同布局中
     */
    private void addPlacementItems(LinearLayout view, List<String> list) {

        // Clearing runs before the empty check, so a null or empty list also drops the old rows
        // while hiding the container.
        view.removeAllViews();
        if (list == null || list.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < list.size(); i++) {
            View recommnedView = LayoutInflater.from(context).inflate(R.layout.item_paltinum_placement, null);
            TextView content = recommnedView.findViewById(R.id.platinum_desc);
            // Each string is parsed as HTML, so tags in the data become styled text in the row.
            content.setText(Html.fromHtml(list.get(i)));
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row, including the first, gets a dp5 top margin above it.
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp5);
            view.addView(recommnedView, layoutParams);
        }
    }
}
