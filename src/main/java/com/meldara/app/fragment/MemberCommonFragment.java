/*
 * Shows a logged-in member's card, current order, privilege rows and numbered equity texts, and
 * fetches the data again each time the fragment resumes. onCreateView inflates the layout and
 * fills the bound fields. onResume calls loadMemberInfo. Its success callback either stores the
 * member type and hands navigation to MemberRouter, for any type other than 4, or calls
 * showMember, which passes the data on to showOrder, showPrivileges and showEquities. loadPending
 * and loadingDialog persist across resumes, so the loading dialog is created only for the first
 * request. A failed request hides all four content sections.
 */
package com.meldara.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.AppContext;
import com.meldara.app.MainActivity;
import com.meldara.app.R;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.Member;
import com.meldara.app.bean.MemberBean;
import com.meldara.app.bean.MemberOrderBean;
import com.meldara.app.bean.PrivilegedBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.util.MemberRouter;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.Logger;
import com.meldara.app.util.PrefKeys;

import java.util.List;

/**
 * 普通会员
 */
public class MemberCommonFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.member_level)
    TextView member_level;
    @BindView(R.id.member_status)
    TextView member_status;

    @BindView(R.id.member_common_privileged_list)
    LinearLayout member_common_privileged_list;
    @BindView(R.id.member_equity_list)
    LinearLayout member_equity_list;
    @BindView(R.id.layout_current_order)
    LinearLayout layout_current_order;
    @BindView(R.id.layout_privileged)
    LinearLayout layout_privileged;
    @BindView(R.id.layout_equity)
    LinearLayout layout_equity;
    /**
     * Made visible only by showMember and hidden again by onError, so after a failed reload the
     * card disappears even if it was shown before.
     */
    @BindView(R.id.layout_member_info)
    RelativeLayout layout_member_info;

    @BindView(R.id.img_member_bg)
    ImageView img_member_bg;
    @BindView(R.id.img_current_car)
    ImageView img_current_car;
    @BindView(R.id.current_status)
    TextView current_status;
    @BindView(R.id.current_car_name)
    TextView current_car_name;
    @BindView(R.id.current_left_date)
    TextView current_left_date;

    /**
     * Cast from getActivity in onCreateView, so this fragment must be hosted by MainActivity; it
     * serves as the context for image loads, row inflation, the request and fragment switching.
     */
    private MainActivity mainActivity;
    /**
     * Stays true until the first request finishes, whether it succeeds or fails; later resumes
     * then reload without showing a loading dialog.
     */
    private boolean loadPending = true;
    /**
     * Created at most once, by the first load; both callbacks call dismiss on it without a null
     * check, so they depend on that first creation having happened.
     */
    private Dialog loadingDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_common, null);
        mainActivity = (MainActivity) getActivity();
        // Binding happens before the view is returned, so every bound field is set before onResume
        // can start a load that writes to them.
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // Fills every @BindView field from this view; any later access to those fields depends on
        // this call having run.
        ButterKnife.bind(this, view);
        // The title tap is handled in onClick, which matches on this id.
        view.findViewById(R.id.ll_right_title).setOnClickListener(this);
    }

    /**
     * Runs only for member type 4; it reveals the card, and each section then decides its own
     * visibility from the data it is given.
     */
    private void showMember(MemberBean bean) {
        layout_member_info.setVisibility(View.VISIBLE);

        // With an empty background URL no load is started, so the image view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(bean.getMemberBackImage())) {
            new ImageRequestBuilder(mainActivity)
                    .into(img_member_bg)
                    .placeholder(R.drawable.placeholder_activity)
                    .load(bean.getMemberBackImage())
                    .execute();
        }
        member_level.setText(bean.getMemberTitle());
        member_status.setText(bean.getMemberTime());

        // The order section is shown only when the response carries an order; otherwise it is
        // hidden, which also clears an order shown by an earlier resume.
        if (bean.getOrder() != null) {
            layout_current_order.setVisibility(View.VISIBLE);
            showOrder(bean.getOrder());
        } else {
            layout_current_order.setVisibility(View.GONE);
        }

        // A null or empty list hides its section instead of showing an empty block.
        showPrivileges(bean.getPrivilegeList());
        showEquities(bean.getPrivilegeDetailList());
    }

    private void showOrder(MemberOrderBean order) {
        if (!TextUtils.isEmpty(order.getCarImage())) {
            new ImageRequestBuilder(mainActivity)
                    .into(img_current_car)
                    .placeholder(R.drawable.placeholder_order)
                    .load(order.getCarImage())
                    .execute();
        }
        current_car_name.setText(order.getCarName());
        current_left_date.setText(order.getOrderTime());

        // An order type outside 0, 1 and 2 matches no case, so the status label, its background
        // and the date color keep whatever the layout or an earlier call set.
        switch (order.getOrderType()) {
            case 0: //准备中
                current_status.setText("准备中");
                current_status.setBackground(getResources().getDrawable(R.drawable.bg_fill_red));
                current_left_date.setTextColor(getResources().getColor(R.color.order_status_red));
                break;
            case 1://使用中
                current_status.setText("使用中");
                current_status.setBackground(getResources().getDrawable(R.drawable.bg_fill_green));
                current_left_date.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2://已还车
                current_status.setText("已还车");
                current_status.setBackground(getResources().getDrawable(R.drawable.bg_fill_yellow));
                current_left_date.setTextColor(getResources().getColor(R.color.index_yellow));
                break;
        }
    }

    /**
     * Rebuilds the privilege rows on every call: each entry becomes one inflated row, 50dp tall
     * with 15dp side margins.
     */
    private void showPrivileges(List<PrivilegedBean> privileges) {
        if (privileges == null || privileges.isEmpty()) {
            layout_privileged.setVisibility(View.GONE);
            return;
        }
        layout_privileged.setVisibility(View.VISIBLE);
        // Needed because every resume reloads; without it, each reload would append a second copy
        // of the rows.
        member_common_privileged_list.removeAllViews();

        for (int i = 0; i < privileges.size(); i++) {
            // The row is inflated with no parent, so its size comes entirely from the params built
            // below and passed to addView.
            View view = LayoutInflater.from(mainActivity).inflate(R.layout.item_member_common_privileged, null);
            TextView privileged_desc = view.findViewById(R.id.privileged_desc);
            TextView privileged_left = view.findViewById(R.id.privileged_left);
            TextView privileged_action = view.findViewById(R.id.privileged_action);
            ImageView privileged_icon = view.findViewById(R.id.privileged_icon);
            View privileged_bottom_line=view.findViewById(R.id.privileged_bottom_line);

            PrivilegedBean privilegedBean = privileges.get(i);
            privileged_desc.setText(privilegedBean.getPrivilegeTitle());
            privileged_left.setText(privilegedBean.getPrivilegeDays());

            // Only the last row hides its divider; with 3 entries, rows 0 and 1 show the line and
            // row 2 hides it.
            if (i == (privileges.size() - 1)) {
                privileged_bottom_line.setVisibility(View.GONE);
            } else {
                privileged_bottom_line.setVisibility(View.VISIBLE);
            }

            // The action label appears only when the entry has non-empty used text.
            if (!TextUtils.isEmpty(privilegedBean.getPrivilegeUsed())) {
                privileged_action.setVisibility(View.VISIBLE);
                privileged_action.setText(privilegedBean.getPrivilegeUsed());
            } else {
                privileged_action.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(privilegedBean.getPrivilegeImage())) {
                new ImageRequestBuilder(mainActivity)
                        .into(privileged_icon)
                        .load(privilegedBean.getPrivilegeImage())
                        .execute();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp50));
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            member_common_privileged_list.addView(view, params);
        }
    }

    /**
     * Rebuilds the equity list on every call, numbering the entries from 1 and rendering each
     * string as HTML.
     */
    private void showEquities(List<String> equities) {
        if (equities == null || equities.isEmpty()) {
            layout_equity.setVisibility(View.GONE);
            return;
        }
        layout_equity.setVisibility(View.VISIBLE);
        member_equity_list.removeAllViews();

        for (int i = 0; i < equities.size(); i++) {
            View view = LayoutInflater.from(mainActivity).inflate(R.layout.item_member_equity, null);
            TextView equity_index = view.findViewById(R.id.equity_index);
            TextView equity_desc = view.findViewById(R.id.equity_desc);

            // Shows the 1-based position; for example, the second entry (i = 1) shows "2".
            equity_index.setText((i + 1) + "");
            // Each entry is parsed as HTML, so markup in the string is styled rather than shown as
            // raw text.
            equity_desc.setText(Html.fromHtml(equities.get(i)));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            // The 10dp top margin goes only between entries, so the first row sits flush with the
            // top of the list.
            if (i != 0) {
                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
            }
            member_equity_list.addView(view, params);
        }
    }

    /**
     * Reloads on every resume while logged in; when logged out it does nothing, and the views keep
     * their last state.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MemberCommonFragment 的 onResume");
        if (AppContext.getInstance().isLogin()) {
            loadMemberInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right_title:
                // Replaces this screen with MemberPlanFragment through MainActivity, passing 2 as
                // switchFragment's second argument.
                mainActivity.switchFragment(Fragment.instantiate(mainActivity, MemberPlanFragment.class.getName()), 2);
                break;
        }
    }

    /**
     * Requests the member data and reacts in the callbacks below; only the first call shows a
     * loading dialog.
     */
    private void loadMemberInfo() {
        if (loadPending && loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity());
        }
        new RequestBuilder<BaseBean<Member>>(mainActivity).url("https://api.rental-service.example//member/privilege").callback(new ResponseCallback<BaseBean<Member>>() {
            @Override
            public void onSuccess(HttpResponse<BaseBean<Member>> response) {
                super.onSuccess(response);
                // The flag is cleared before anything else, so later resumes skip the dialog even
                // if this callback returns early.
                loadPending = false;
                loadingDialog.dismiss();
                // Once the fragment is detached the views are no longer updated, but the dialog
                // has already been dismissed above.
                if (!isAdded()) {
                    return;
                }
                // All three levels must be non-null; if any is missing, nothing is shown or routed
                // and the card keeps its previous state.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getMember() != null) {
                    MemberBean memberBean = response.body().getData().getMember();
                    // The type is saved under PrefKeys.MEMBER_TYPE before routing, so that later
                    // screens can read the new type.
                    if (memberBean.getMemberType() != 4) {//不是普通会员的话作路由跳转
                        AppContext.getInstance().setUserValue(PrefKeys.MEMBER_TYPE, memberBean.getMemberType());
                        MemberRouter.routeByMemberType(mainActivity, memberBean.getMemberType());
                    } else {
                        //赋值界面控件
                        showMember(memberBean);
                    }
                }
            }

            @Override
            public void onError(HttpResponse<BaseBean<Member>> response) {
                // Hides every content section, so a failed reload clears a member that was
                // displayed earlier.
                super.onError(response);
                loadPending = false;
                loadingDialog.dismiss();
                layout_current_order.setVisibility(View.GONE);
                layout_equity.setVisibility(View.GONE);
                layout_privileged.setVisibility(View.GONE);
                layout_member_info.setVisibility(View.GONE);
            }
        }).parser(new JsonResponseParser(new TypeToken<BaseBean<Member>>() {})).execute();
    }
}
