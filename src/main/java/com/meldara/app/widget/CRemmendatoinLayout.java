/*
 * Builds a membership recommendation block with a privilege section holding one row and an equity
 * section of numbered plan items. Both sections stay hidden until setMemberBean supplies data.
 * setMemberBean passes the same bean to both builders, and each builder shows and refills its
 * section only when its own data is present, otherwise leaving the section as it was. Rows are
 * inflated from item layouts and added with margins read from dimension resources. Clicks lead to
 * the share helper or to WebActivity.
 */
package com.meldara.app.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldara.app.R;
import com.meldara.app.bean.MemberBean;
import com.meldara.app.bean.MemberPlanBean;
import com.meldara.app.bean.PrivilegeModel;
import com.meldara.app.bean.ShareModel;
import com.meldara.app.helper.ShareHelper;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.ui.WebActivity;

import java.util.List;

public class CRemmendatoinLayout extends LinearLayout {

    private View contentView;
    private LinearLayout privilegeList;
    private LinearLayout equityList;
    private RelativeLayout buyFundLayout;
    private LinearLayout privilegedLayout;
    private LinearLayout equityLayout;
    /**
     * Kept for inflating rows and for the click handlers; the share handler casts it to Activity,
     * so this view must be created with an Activity context.
     */
    private Context context;

    public CRemmendatoinLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view, so contentView is this
        // layout itself and the lookups below search its new children.
        contentView = View.inflate(context, R.layout.view_c_recommendation,this);
        privilegeList = contentView.findViewById(R.id.member_common_privileged_list);
        equityList = contentView.findViewById(R.id.member_equity_list);
        buyFundLayout = contentView.findViewById(R.id.rl_buy_fundation);
        privilegedLayout = contentView.findViewById(R.id.layout_privileged);
        equityLayout = contentView.findViewById(R.id.layout_equity);
        // Both sections start GONE; only the setters below make them visible.
        privilegedLayout.setVisibility(GONE);
        equityLayout.setVisibility(GONE);
    }

    public CRemmendatoinLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRemmendatoinLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setMemberBean(MemberBean bean ){
        setPrivilegeModel(bean);
        setPlanList(bean);
    }

    private void setPrivilegeModel(final MemberBean bean) {
        if(bean != null && bean.getPrivilegeModel() != null){
            PrivilegeModel privilegeModel = bean.getPrivilegeModel();
            privilegedLayout.setVisibility(VISIBLE);
            // Clearing first means a repeated call replaces the row instead of adding a second
            // one.
            privilegeList.removeAllViews();
            privilegeList.setVisibility(VISIBLE);
            View view = View.inflate(context,R.layout.item_member_common_privileged,null);
            TextView privilegeDesc = view.findViewById(R.id.privileged_desc);
            TextView privilegeLeft = view.findViewById(R.id.privileged_left);
            TextView privilegeAction = view.findViewById(R.id.privileged_action);
            ImageView privilegeIcon = view.findViewById(R.id.privileged_icon);
            View bottomLine = view.findViewById(R.id.privileged_bottom_line);
            privilegeDesc.setText(privilegeModel.getPrivilegeTitle());
            privilegeLeft.setText(privilegeModel.getPrivilegeDays());
            // The icon is loaded only for a non-empty image address; otherwise the row keeps
            // whatever icon the item layout defines.
            if(!TextUtils.isEmpty(privilegeModel.getPrivilegeImage())){
                new ImageRequestBuilder(context)
                        .into(privilegeIcon)
                        .load(privilegeModel.getPrivilegeImage())
                        .placeholder(R.drawable.date_order_detail)
                        .execute();
            }
            privilegeAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareModel shareModel = bean.getShareModel();
                    // The share model is read from the bean at click time, not when the row was
                    // built.
                    ShareHelper.share((Activity)context,shareModel.getTitle(),shareModel.getUrl(),shareModel.getImg(),shareModel.getContent(),shareModel.getChannel(),"");
                }
            });
            // The single row is also the last one, so its divider is hidden.
            bottomLine.setVisibility(INVISIBLE);
            // Fixed 50dp row height with 15dp side margins, each converted to pixels from
            // dimension resources.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,getResources().getDimensionPixelOffset(R.dimen.dp50));
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            privilegeList.addView(view,params);
            //添加购买私募
            buyFundLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the page without a title bar and with the slide-out-to-bottom
                    // exit; this listener is set only when a privilege model is present.
                    WebActivity.startWithType(context,"购买私募基金","https://fund-partner.example/?pcode=app",1);
                }
            });
        }
    }

    private void setPlanList(MemberBean bean) {
        if(bean != null && bean.getPlanList() != null && !bean.getPlanList().isEmpty()){
            equityLayout.setVisibility(VISIBLE);
            equityList.setVisibility(VISIBLE);
            equityList.removeAllViews();
            // Only the first plan is shown; an empty plan list leaves the section as it was.
            MemberPlanBean memberPlanBean = bean.getPlanList().get(0);
            if(memberPlanBean != null){
                List<String> list = memberPlanBean.getPrivilegeDetailList();
                // Each detail becomes a numbered row. For three details the indexes read 1, 2 and
                // 3, and only rows 2 and 3 get the 10dp top margin that spaces them from the row
                // above.
                for (int i = 0; i < list.size(); i++) {
                    View view = View.inflate(context,R.layout.item_member_equity,null);
                    TextView equityIndex = view.findViewById(R.id.equity_index);
                    TextView equityDesc = view.findViewById(R.id.equity_desc);
                    equityIndex.setText(""+(i+1));
                    equityDesc.setText(list.get(i));
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
                    if(i != 0){
                        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
                    }
                    equityList.addView(view,params);
                }
            }
        }
    }
}
