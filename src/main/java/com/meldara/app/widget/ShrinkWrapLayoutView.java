/*
 * Shows a plan card with a name, an upgrade button and a numbered list of HTML rows. The list's
 * container can be clipped to a fixed height or grown to fit. The two layout-param objects are
 * built once in initView and swapped on planList. shrunk records which one is in use, and
 * setShrink, setPlanList and the toggle listener all share it. setShrink decides whether the
 * toggle icons appear at all, and toggleListener then flips between the clipped and full heights
 * when an icon is tapped.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldara.app.R;

import java.util.List;

/**
 * 可收缩、展开布局
 */
public class ShrinkWrapLayoutView extends LinearLayout {

    private Context context;
    private LinearLayout planLayout;
    private TextView planName;
    private TextView upgradeButton;
    private LinearLayout planList;
    private String planNameText;
    private String upgradeText;
    private List<String> planItems;
    private ImageView moreIcon;
    private ImageView shrinkIcon;
    private RelativeLayout.LayoutParams collapsedParams;
    private RelativeLayout.LayoutParams expandedParams;
    /**
     * Starts true, matching the collapsed params that setPlanList applies if setShrink was never
     * called.
     */
    private boolean shrunk = true;

    public ShrinkWrapLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public ShrinkWrapLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShrinkWrapLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件内容
     */
    private void initView(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_shrink_wrap_layout, null);
        planLayout = view.findViewById(R.id.layout_plan);
        planName = view.findViewById(R.id.plan_name);
        upgradeButton = view.findViewById(R.id.plan_upgrade);
        planList = view.findViewById(R.id.plan_list);
        moreIcon = view.findViewById(R.id.plan_more);
        shrinkIcon = view.findViewById(R.id.plan_shrink);

        // The collapsed state is a fixed dp80 height, while the expanded state wraps all rows.
        collapsedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp80));
        expandedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Side margins of dp10 are applied to the inflated card as it is added to this vertical
        // layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);

        addView(view, params);
    }

    /**
     * 设置套餐名称和升级按钮
     */
    public void setPlanTexts(String name, String upradeName) {
        this.planNameText = name;
        this.upgradeText = upradeName;
        // An empty or null name or upgrade text hides that view instead of showing blank space.
        if (!TextUtils.isEmpty(planNameText)) {
            planName.setVisibility(VISIBLE);
            this.planName.setText(name);
        } else {
            planName.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(upgradeText)) {
            upgradeButton.setVisibility(VISIBLE);
            upgradeButton.setText(upradeName);
        } else {
            upgradeButton.setVisibility(GONE);
        }
    }

    /**
     * 设置是否需要收缩缩展开显示的按钮
     */
    public void setShrink(boolean shrink) {
        this.shrunk = shrink;
        if (shrink) {
            planList.setLayoutParams(collapsedParams);
            moreIcon.setVisibility(View.VISIBLE);
            // toggleListener goes on both icons here, but only the more icon is visible at first;
            // tapping it swaps which icon shows.
            moreIcon.setOnClickListener(toggleListener);
            shrinkIcon.setVisibility(View.GONE);
            shrinkIcon.setOnClickListener(toggleListener);
        } else {
            // Without shrinking, the list wraps its content and neither icon shows, so nothing can
            // collapse it; listeners attached by an earlier setShrink(true) stay on the now hidden
            // icons.
            planList.setLayoutParams(expandedParams);
            moreIcon.setVisibility(View.GONE);
            shrinkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置套餐列表
     */
    public void setPlanList(List<String> planItems) {
        // The rows are built from this list right away, so later changes to the list do not show
        // until setPlanList runs again.
        this.planItems = planItems;
        // Returns before removeAllViews, so rows from an earlier call stay in planList while it is
        // hidden.
        if (planItems == null || planItems.isEmpty()) {
            planLayout.setVisibility(GONE);
            return;
        } else {
            planLayout.setVisibility(VISIBLE);
        }
        // Reapplies the current shrunk state's height only, so if the user expanded the list, a
        // refill keeps it expanded and the icons stay as they were.
        planList.setLayoutParams(shrunk ? collapsedParams : expandedParams);
        planList.removeAllViews();
        for (int i = 0; i < planItems.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_member_equity, null);
            TextView index = v.findViewById(R.id.equity_index);
            TextView equity = v.findViewById(R.id.equity_desc);

            // Rows are numbered from 1: three items show 1, 2 and 3.
            index.setText((i + 1) + "");
            equity.setText(Html.fromHtml(planItems.get(i)));

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            // Only rows after the first get a dp10 gap above, so the list starts flush with its
            // container's top.
            if (i != 0) {
                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
            }
            planList.addView(v, params);
        }
    }

    /**
     * Attached only in setShrink(true); each tap flips shrunk and swaps both the list height and
     * which icon is visible, so the shown icon offers the opposite state.
     */
    View.OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shrunk) {
                planList.setLayoutParams(expandedParams);
                moreIcon.setVisibility(View.GONE);
                shrinkIcon.setVisibility(View.VISIBLE);
                shrunk = false;
            } else {
                planList.setLayoutParams(collapsedParams);
                moreIcon.setVisibility(View.VISIBLE);
                shrinkIcon.setVisibility(View.GONE);
                shrunk = true;
            }
        }
    };
}
