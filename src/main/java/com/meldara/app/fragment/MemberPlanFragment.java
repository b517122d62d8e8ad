/*
 * Shows the logged-in user's membership screen: each time the fragment resumes it fetches the
 * member record, then either routes away or fills the header, current rental order, privilege rows
 * and equity list from it. onResume chooses between requestMemberInfo and switching to
 * MemberWebFragment. A successful response for member types 1 to 3 goes to bindMember, which fans
 * out to bindCurrentOrder, bindPrivileged and bindEquity; other types go to MemberRouter. Views
 * come from ButterKnife bindings made in initViews, so every bind method relies on onCreateView
 * having run first. Phone actions go through CallPermissionHelper and EasyPermissions, and the
 * call is placed only from onPermissionsGranted.
 */
package com.meldara.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.meldara.app.bean.CarRentOrder;
import com.meldara.app.bean.Member;
import com.meldara.app.bean.MemberBean;
import com.meldara.app.bean.PrivilegedBean;
import com.meldara.app.bean.ShareModel;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.util.Logger;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.CallPermissionHelper;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.util.MemberRouter;
import com.meldara.app.helper.ShareHelper;
import com.meldara.app.ui.AllOrderActivity;
import com.meldara.app.ui.OrderDetailActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 会员权益方案
 */
public class MemberPlanFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Host activity, cast in onCreateView. Image loads, inflation, resource lookups and navigation
     * all go through it, so the fragment only works inside MainActivity; the cast throws
     * otherwise.
     */
    private MainActivity mActivity;
    /**
     * Dialog returned by DialogUtil.showUpgradeDialog when the upgrade button is tapped. It is
     * kept so the tv_up_grade click can close it if it is still showing.
     */
    private Dialog upgradeDialog;
    @BindView(R.id.phone_appointment)
    TextView phone_appointment;
    @BindView(R.id.img_member_bg)
    ImageView img_member_bg;
    @BindView(R.id.upgrade)
    TextView upgrade;
    @BindView(R.id.layout_member_info)
    RelativeLayout layout_member_info;
    @BindView(R.id.member_level)
    TextView member_level;
    @BindView(R.id.img_current_car)
    ImageView img_current_car;
    @BindView(R.id.img_member_level)
    ImageView img_member_level;
    @BindView(R.id.current_status)
    TextView current_status;
    @BindView(R.id.current_car_name)
    TextView current_car_name;
    @BindView(R.id.member_date)
    TextView member_date;
    @BindView(R.id.current_left_date)
    TextView current_left_date;
    @BindView(R.id.member_privileged_list)
    LinearLayout member_privileged_list;
    @BindView(R.id.member_equity_list)
    LinearLayout member_equity_list;
    @BindView(R.id.layout_current_order)
    LinearLayout layout_current_order;
    @BindView(R.id.layout_privileged)
    LinearLayout layout_privileged;
    @BindView(R.id.layout_equity)
    LinearLayout layout_equity;
    @BindView(R.id.car_scan)
    TextView car_scan;
    @BindView(R.id.center_container)
    LinearLayout center_container;

    /**
     * True until the first member request completes, whether it succeeds or fails. Only that first
     * request creates the loading dialog, so later refreshes on resume run without one.
     */
    private boolean firstLoad = true;
    /**
     * Assigned only on the first request and never cleared, so later callbacks call dismiss on
     * this same dialog again.
     */
    private Dialog loadingDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout_* attributes are not resolved
        // against container; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_member_plan, null);
        mActivity = (MainActivity) getActivity();
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        // Binding must come before the listener calls below, because phone_appointment stays null
        // until ButterKnife assigns it.
        ButterKnife.bind(this, view);
        // ll_right_title is not a bound field, so it is looked up directly. Both listeners lead to
        // this class's onClick.
        view.findViewById(R.id.ll_right_title).setOnClickListener(this);
        phone_appointment.setOnClickListener(this);
    }


    /**
     * Fills the whole screen from one member record. It is called only for member types 1, 2 and
     * 3, so the switch below covers every type it receives. Each section's bind method sets its
     * own visibility, so a repeat call on resume replaces the earlier content.
     */
    private void bindMember(MemberBean memberBean) {
        layout_member_info.setVisibility(View.VISIBLE);    //会员信息可见
        switch (memberBean.getMemberType()) {
            case 1:
                img_member_level.setImageResource(R.drawable.member_plan_1);
                break;
            case 2:
                img_member_level.setImageResource(R.drawable.member_plan_2);
                break;
            case 3:
                img_member_level.setImageResource(R.drawable.member_plan_3);
                break;
        }

        // 会员背景
        if (!TextUtils.isEmpty(memberBean.getMemberBackImage()))
            new ImageRequestBuilder(mActivity).into(img_member_bg).placeholder(R.drawable.placeholder_activity)
                    .load(memberBean.getMemberBackImage()).execute();
        // 会员信息
        member_level.setText(memberBean.getMemberTitle());
        member_date.setText(memberBean.getMemberTime());

        //当前会员订单
        if (memberBean.getCarRentOrder() != null) {
            layout_current_order.setVisibility(View.VISIBLE);    //当前车辆信息可见
            bindCurrentOrder(memberBean.getCarRentOrder());
            layout_current_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                    intent.putExtra("id", String.valueOf(memberBean.getCarRentOrder().getId()));
                    mActivity.startActivity(intent);
                }
            });

        } else {
            layout_current_order.setVisibility(View.GONE);   //当前车辆信息不可见
        }

        // 特权福利
        bindPrivileged(memberBean.getPrivilegeList(), memberBean.getShareModel(), memberBean.isNeedUpgrade(), memberBean.getUpgradeContent());

        // 会员权益
        bindEquity(memberBean.getPrivilegeDetailList(), memberBean.getCanUseTitile(), memberBean.getCanUseCars(), memberBean.getMemberType());
    }


    /**
     * 当前会员订单
     *
     * @param order
     */
    private void bindCurrentOrder(final CarRentOrder order) {

        if (!TextUtils.isEmpty(order.getCarImages()))
            new ImageRequestBuilder(mActivity).into(img_current_car).placeholder(R.drawable.placeholder_order)
                    .load(order.getCarImages()).execute();

        current_car_name.setText(order.getCarName());
        // 订单时间
        SpannableString format = new SpannableString(order.getOrderTime());
        int color = mActivity.getResources().getColor(R.color.order_status_red);

        current_left_date.setText(order.getOrderTime());

        // Statuses 1 and 2 share the red "preparing" badge, and status 3 gets the green "in use"
        // badge.
        switch (order.getStatus()) {
            case 1:
            case 2:
                current_status.setText("准备中");
                current_status.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_fill_red));
                color = mActivity.getResources().getColor(R.color.order_status_red);
                break;
            case 3:
                current_status.setText("使用中");
                current_status.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_fill_green));
                color = mActivity.getResources().getColor(R.color.green);
                break;

        }
        // The span starts at index 2, so the first two characters keep the default color and the
        // rest take the status color. For a 10-character time, characters 2 through 9 are tinted.
        format.setSpan(new ForegroundColorSpan(color), 2, format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the plain text set earlier with the styled version.
        current_left_date.setText(format);

    }

    /**
     * 会员权益
     */
    private void bindEquity(List<String> privilegeList, String title, String cars, final int memberType) {
        if (privilegeList == null || privilegeList.isEmpty()) {
            layout_equity.setVisibility(View.GONE);
            return;
        }

        layout_equity.setVisibility(View.VISIBLE);
        // Clearing first stops repeated binds on each resume from stacking duplicate rows.
        member_equity_list.removeAllViews();

        for (int i = 0; i < privilegeList.size(); i++) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_member_equity, null);
            TextView equity_index = itemView.findViewById(R.id.equity_index);
            TextView equity_desc = itemView.findViewById(R.id.equity_desc);
            // Numbers shown are 1-based: the entry at i = 2 displays "3".
            equity_index.setText("" + (i + 1));
            // Each entry is parsed as HTML, so markup in the server text becomes styling rather
            // than literal characters.
            equity_desc.setText(Html.fromHtml(privilegeList.get(i)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp15);
            layoutParams.rightMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp15);
            // Only rows after the first get a top margin, so spacing appears between rows but not
            // above the first one.
            if (i != 0) layoutParams.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp10);
            member_equity_list.addView(itemView, layoutParams);
        }

        // The link needs both a title and a car list. INVISIBLE rather than GONE keeps its space
        // in the layout.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(cars)) {
            car_scan.setVisibility(View.INVISIBLE);
        } else {
            car_scan.setVisibility(View.VISIBLE);
            car_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title, cars and memberType passed to this bind call are the ones the
                    // dialog shows.
                    DialogUtil.showCarsDialog(mActivity, title, cars, memberType);
                }
            });
        }

    }


    /**
     * 特权福利
     */
    private void bindPrivileged(List<PrivilegedBean> privilegedList, final ShareModel shareModel, boolean needUpgrade, final String upgradeContent) {
        if (privilegedList == null || privilegedList.isEmpty()) {
            layout_privileged.setVisibility(View.GONE);
            return;
        }

        layout_privileged.setVisibility(View.VISIBLE);
        // Clearing first stops rows from doubling when the data is bound again on resume.
        member_privileged_list.removeAllViews();

        for (int i = 0; i < privilegedList.size(); i++) {
            final PrivilegedBean privilege = privilegedList.get(i);
            View itemView = null;
            View bottom_line = null;
            if (privilege.getType() == 0) {
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_member_privileged, null);
                TextView privileged_desc = itemView.findViewById(R.id.privileged_desc);
                TextView privileged_left = itemView.findViewById(R.id.privileged_left);
                TextView privileged_use = itemView.findViewById(R.id.privileged_use);
                ImageView privileged_img = itemView.findViewById(R.id.privileged_img);
                View privileged_divider = itemView.findViewById(R.id.privileged_divider);
                bottom_line = itemView.findViewById(R.id.privileged_bottom_line);
                privileged_desc.setText(privilege.getPrivilegeTitle());
                privileged_left.setText(privilege.getPrivilegeDays());
                if (i == (privilegedList.size() - 1)) {
                    bottom_line.setVisibility(View.GONE);
                } else {
                    bottom_line.setVisibility(View.VISIBLE);
                }
                // The used text and its divider appear together, and only when the server supplies
                // that text.
                if (!TextUtils.isEmpty(privilege.getPrivilegeUsed())) {
                    privileged_use.setVisibility(View.VISIBLE);
                    privileged_divider.setVisibility(View.VISIBLE);
                    privileged_use.setText(privilege.getPrivilegeUsed());
                } else {
                    privileged_use.setVisibility(View.GONE);
                    privileged_divider.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(privilege.getPrivilegeImage())) {
                    new ImageRequestBuilder(mActivity).into(privileged_img).placeholder(R.drawable.date_order_detail)
                            .load(privilege.getPrivilegeImage()).execute();
                }
            } else {   //电话预约、马上邀请
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_member_common_privileged, null);
                TextView privileged_action = itemView.findViewById(R.id.privileged_action);
                TextView privileged_desc = itemView.findViewById(R.id.privileged_desc);
                TextView privileged_left = itemView.findViewById(R.id.privileged_left);
                ImageView privileged_icon = itemView.findViewById(R.id.privileged_icon);
                bottom_line = itemView.findViewById(R.id.privileged_bottom_line);
                if (!TextUtils.isEmpty(privilege.getPrivilegeImage())) {
                    new ImageRequestBuilder(mActivity).into(privileged_icon).placeholder(R.drawable.date_order_detail)
                            .load(privilege.getPrivilegeImage()).execute();
                }

                // Only type 1 is a phone booking; any other non-zero type is labeled as an
                // invitation.
                if (privilege.getType() == 1) {   //电话预约
                    privileged_action.setText("电话预约");
                } else {
                    privileged_action.setText("马上邀请");
                }

                privileged_desc.setText(privilege.getPrivilegeTitle());
                privileged_left.setText(privilege.getPrivilegeDays());
                privileged_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type is checked again when tapped. For type 1 this only requests
                        // permission; the dial happens later in onPermissionsGranted.
                        if (privilege.getType() == 1) {
                            CallPermissionHelper.requestCallPermission(mActivity, MemberPlanFragment.this);
                        } else {
                            // Every invite row shares the same shareModel from the member record,
                            // and the last argument is an empty string.
                            ShareHelper.share(mActivity, shareModel.getTitle(), shareModel.getUrl(), shareModel.getImg(),
                                    shareModel.getContent(), shareModel.getChannel(), "");
                        }
                    }
                });
            }

            // This applies to both row kinds. For a type 0 last row it overrides the GONE set
            // earlier, so the line's space stays reserved.
            if (i == (privilegedList.size() - 1)) {
                bottom_line.setVisibility(View.INVISIBLE);
            }

            // Every row has a fixed height of dp50 and dp15 side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelOffset(R.dimen.dp50));
            layoutParams.leftMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp15);
            layoutParams.rightMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dp15);
            member_privileged_list.addView(itemView, layoutParams);
        }

        if (needUpgrade) {
            upgrade.setVisibility(View.VISIBLE);
            upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned dialog is stored in upgradeDialog so the tv_up_grade case in
                    // onClick can close it.
                    upgradeDialog = DialogUtil.showUpgradeDialog(mActivity, upgradeContent, MemberPlanFragment.this);
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout.
            upgrade.setVisibility(View.INVISIBLE);  //升级按钮不可见
        }
    }


    /**
     * Runs on every resume, so returning from order details, the dialer or a share refetches and
     * rebinds the member data. Logged-out users are switched to MemberWebFragment and no request
     * is made.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MemberPlanFragment 的 onResume");
        if (AppContext.getInstance().isLogin()) {
            requestMemberInfo();
        } else {
            mActivity.switchFragment(Fragment.instantiate(mActivity, MemberWebFragment.class.getName()), 2);
        }
    }

    /**
     * Requests the member record and hands it to bindMember or MemberRouter. Both callbacks clear
     * firstLoad and dismiss the loading dialog before doing anything else.
     */
    private void requestMemberInfo() {

        if (firstLoad) {
            loadingDialog = DialogUtil.createLoadingDialog(getActivity());
        }

        new RequestBuilder<BaseBean<Member>>(mActivity)
                .url("https://api.rental-service.example//member/privilege")
                .callback(new ResponseCallback<BaseBean<Member>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseBean<Member>> response) {
                        super.onSuccess(response);
                        firstLoad = false;
                        loadingDialog.dismiss();
                        // If the body, data or member is missing, the screen stays as it was,
                        // apart from the dialog being dismissed.
                        if (response.body() != null && response.body().getData() != null && response.body().getData().getMember() != null) {
                            MemberBean memberBean = response.body().getData().getMember();
                            int memberType = memberBean.getMemberType();

                            // Types 1 to 3 are rendered on this screen; any other type is passed
                            // to MemberRouter with the type value.
                            if (memberType != 1 && memberType != 2 && memberType != 3) {
                                MemberRouter.routeByMemberType(mActivity, memberBean.getMemberType());
                            } else {
                                bindMember(memberBean);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpResponse<BaseBean<Member>> response) {
                        super.onError(response);
                        firstLoad = false;
                        loadingDialog.dismiss();
                        // On failure all four sections are hidden, so no earlier member data stays
                        // visible.
                        layout_equity.setVisibility(View.GONE);
                        layout_current_order.setVisibility(View.GONE);
                        layout_privileged.setVisibility(View.GONE);
                        layout_member_info.setVisibility(View.GONE);
                    }
                })
                .parser(new JsonResponseParser(new TypeToken<BaseBean<Member>>() {
                })).execute();
    }


    @Override
    public void onClick(View v) {
        // initViews registers only ll_right_title and phone_appointment with this listener. The
        // tv_up_grade case serves a view that was given this fragment as its listener somewhere
        // else.
        switch (v.getId()) {
            case R.id.ll_right_title:
                startActivity(new Intent(mActivity, AllOrderActivity.class));
                break;
            case R.id.tv_up_grade:
                // Starts the call-permission request, then closes the upgrade dialog if it is
                // still open.
                CallPermissionHelper.requestCallPermission(mActivity, MemberPlanFragment.this);
                if (upgradeDialog != null && upgradeDialog.isShowing())
                    upgradeDialog.dismiss();
                break;
            case R.id.phone_appointment:
                CallPermissionHelper.requestCallPermission(mActivity, MemberPlanFragment.this);
                break;
        }
    }


    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Whichever button started the request, the call is placed only here, after permission is
     * granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        CallPermissionHelper.call(mActivity);
    }


    /**
     * Denial does nothing: no call is made and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

}
