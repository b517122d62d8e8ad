/*
 * Shows the join and recommendation page for member type 5: up to three plan cards, a
 * recommendation layout, a description and the current rental order. The data comes from the
 * member privilege request, made on every resume. When logged out, onResume instead swaps in
 * MemberWebFragment. The success callback routes away for any type other than 5 and otherwise
 * calls showMember. showMember picks plan cards plus a contact row for subtypes A and B, and the
 * recommendation layout for subtype C. Tapping the contact row requests call permission through
 * CallPermissionHelper and EasyPermissions, and a granted request places the call.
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
import com.meldara.app.bean.MemberPlanBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.util.CallPermissionHelper;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.util.MemberRouter;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.ui.AllOrderActivity;
import com.meldara.app.ui.OrderDetailActivity;
import com.meldara.app.util.Logger;
import com.meldara.app.util.PrefKeys;
import com.meldara.app.widget.CRemmendatoinLayout;
import com.meldara.app.widget.ShrinkWrapLayoutView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MemberJoinFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * The three plan cards are filled in order by showPlans; showMember hides all of them first.
     */
    @BindView(R.id.shrink_layout_one)
    ShrinkWrapLayoutView shrink_layout_one;
    @BindView(R.id.shrink_layout_two)
    ShrinkWrapLayoutView shrink_layout_two;
    @BindView(R.id.shrink_layout_three)
    ShrinkWrapLayoutView shrink_layout_three;
    @BindView(R.id.bottom_text_desc)
    TextView bottom_text_desc;
    @BindView(R.id.join_success_text)
    TextView join_success_text;
    @BindView(R.id.join_contact)
    RelativeLayout join_contact;
    /**
     * Shown only for subtype C, and receives the whole member bean.
     */
    @BindView(R.id.c_recommendation)
    CRemmendatoinLayout cRemmendatoinLayout;
    @BindView(R.id.layout_current_order)
    LinearLayout layout_current_order;
    @BindView(R.id.img_current_car)
    ImageView img_current_car;
    @BindView(R.id.current_status)
    TextView current_status;
    @BindView(R.id.current_car_name)
    TextView current_car_name;
    @BindView(R.id.current_left_date)
    TextView current_left_date;
    @BindView(R.id.img_member_bg)
    ImageView img_member_bg;
    /**
     * Set to INVISIBLE rather than GONE for subtype C, so it still takes up its space in the
     * layout.
     */
    @BindView(R.id.privileged_bottom_line)
    View privileged_bottom_line;

    /**
     * Cast from getActivity, so the host must be MainActivity; it also starts the order screens
     * and the call.
     */
    private MainActivity mainActivity;
    /**
     * True until the first request completes, either way; only that first load shows the dialog.
     */
    private boolean loadPending = true;
    /**
     * Created by the first load only; both callbacks dismiss it without a null check.
     */
    private Dialog loadingDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_join, null);
        mainActivity = (MainActivity) getActivity();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
        // The contact row and the title share one listener; onClick tells them apart by view id.
        join_contact.setOnClickListener(this);
        view.findViewById(R.id.ll_right_title).setOnClickListener(this);
    }

    /**
     * Does nothing when the subtype is empty, so the page keeps its previous contents in that
     * case.
     */
    private void showMember(final MemberBean bean) {
        if (!TextUtils.isEmpty(bean.getSubtype())) {
            // All three cards are hidden first, so that a reload with fewer plans leaves no stale
            // cards; showPlan shows again only those it fills.
            shrink_layout_one.setVisibility(View.GONE);
            shrink_layout_two.setVisibility(View.GONE);
            shrink_layout_three.setVisibility(View.GONE);
            // Subtypes A and B are handled the same way: collapsed plan cards plus the contact
            // row.
            if ("A".equals(bean.getSubtype()) || "B".equals(bean.getSubtype())) {
                join_success_text.setText("我们根据您的情况为您推荐以下优惠套餐");
                showPlans(bean.getPlanList(), true);

                join_contact.setVisibility(View.VISIBLE);
                cRemmendatoinLayout.setVisibility(View.GONE);

                privileged_bottom_line.setVisibility(View.VISIBLE);
                join_success_text.setVisibility(View.VISIBLE);
            } else if ("C".equals(bean.getSubtype())) {
                privileged_bottom_line.setVisibility(View.INVISIBLE);
                join_success_text.setVisibility(View.GONE);
                cRemmendatoinLayout.setMemberBean(bean);
                cRemmendatoinLayout.setVisibility(View.VISIBLE);
                join_contact.setVisibility(View.GONE);
            }

            // The description is parsed as HTML, and it is hidden when empty.
            if (!TextUtils.isEmpty(bean.getRecommendDes())) {
                bottom_text_desc.setVisibility(View.VISIBLE);
                bottom_text_desc.setText(Html.fromHtml(bean.getRecommendDes()));
            } else {
                bottom_text_desc.setVisibility(View.GONE);
            }

            if (bean.getCarRentOrder() != null) {
                layout_current_order.setVisibility(View.VISIBLE);
                showCarOrder(bean.getCarRentOrder());
                // The listener is replaced on every showMember call; at click time it reads the
                // order from the captured bean and passes its id to OrderDetailActivity as a
                // string extra named "id".
                layout_current_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mainActivity, OrderDetailActivity.class);
                        intent.putExtra("id", String.valueOf(bean.getCarRentOrder().getId()));
                        mainActivity.startActivity(intent);
                    }
                });
            } else {
                layout_current_order.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the order row and colors the time text according to the order status.
     */
    private void showCarOrder(CarRentOrder order) {
        if (!TextUtils.isEmpty(order.getCarImages())) {
            new ImageRequestBuilder(mainActivity)
                    .into(img_current_car)
                    .placeholder(R.drawable.placeholder_order)
                    .load(order.getCarImages())
                    .execute();
        }
        current_car_name.setText(order.getCarName());

        // The span set below starts at index 2, so the order time must be at least two characters
        // long, or setSpan throws.
        SpannableString style = new SpannableString(order.getOrderTime());
        // Default color, which is kept when the status matches no case.
        int color = mainActivity.getResources().getColor(R.color.order_status_red);
        // Statuses 1 and 2 share one label and style. Any other status except 3 leaves the label
        // unchanged and keeps the red default for the time.
        switch (order.getStatus()) {
            case 1: //准备中
            case 2:
                current_status.setText("准备中");
                current_status.setBackground(mainActivity.getResources().getDrawable(R.drawable.bg_fill_red));

                color = mainActivity.getResources().getColor(R.color.order_status_red);
                break;
            case 3://使用中
                current_status.setText("使用中");
                current_status.setBackground(mainActivity.getResources().getDrawable(R.drawable.bg_fill_green));

                color = mainActivity.getResources().getColor(R.color.green);
                break;
        }
        // Colors from the third character to the end; for a 10-character time string, indexes 2
        // through 9 are colored and the first two keep the view's color.
        style.setSpan(new ForegroundColorSpan(color), 2, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        current_left_date.setText(style);
    }

    /**
     * Uses at most the first three plans; for example, with 5 plans only indexes 0 to 2 are shown.
     * An empty list returns early with all cards still hidden.
     */
    private void showPlans(List<MemberPlanBean> planBeans, boolean isShrink) {
        if (planBeans.isEmpty() || planBeans.size() <= 0) {
            return;
        }
        if (planBeans.size() == 1) {
            showPlan(shrink_layout_one, planBeans.get(0), isShrink);
        } else if (planBeans.size() == 2) {
            showPlan(shrink_layout_one, planBeans.get(0), isShrink);
            showPlan(shrink_layout_two, planBeans.get(1), isShrink);
        } else {
            showPlan(shrink_layout_one, planBeans.get(0), isShrink);
            showPlan(shrink_layout_two, planBeans.get(1), isShrink);
            showPlan(shrink_layout_three, planBeans.get(2), isShrink);
        }
    }

    /**
     * Makes the card visible before filling it, which undoes the hiding done at the start of
     * showMember.
     */
    private void showPlan(ShrinkWrapLayoutView shrinkWrapLayoutView, MemberPlanBean planBean, boolean isShrink) {
        shrinkWrapLayoutView.setVisibility(View.VISIBLE);
        shrinkWrapLayoutView.setShrink(isShrink);
        shrinkWrapLayoutView.setPlanTexts(planBean.getRecommendPlan(), planBean.getPlanPrice());
        shrinkWrapLayoutView.setPlanList(planBean.getPrivilegeDetailList());
    }

    /**
     * Reloads on every resume while logged in; when logged out, this fragment is replaced with
     * MemberWebFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MemberJoinFragment 的 onResume");
        if (AppContext.getInstance().isLogin()) {
            loadMemberInfo();
        } else {
            mainActivity.switchFragment(Fragment.instantiate(mainActivity, MemberWebFragment.class.getName()), 2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right_title:
                // Opens the full order list.
                startActivity(new Intent(mainActivity, AllOrderActivity.class));
                break;
            case R.id.join_contact:
                // Requests call permission; a grant arrives later through onPermissionsGranted.
                CallPermissionHelper.requestCallPermission(mainActivity, this);
                break;
        }
    }

    /**
     * Same request as the common-member page; the branch taken on success depends on member type
     * 5.
     */
    private void loadMemberInfo() {
        if (loadPending && loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity());
        }
        new RequestBuilder<BaseBean<Member>>(mainActivity)
                .url("https://api.rental-service.example//member/privilege").callback(new ResponseCallback<BaseBean<Member>>() {
            @Override
            public void onSuccess(HttpResponse<BaseBean<Member>> response) {
                super.onSuccess(response);
                // Cleared first, so later resumes never create a new dialog.
                loadPending = false;
                loadingDialog.dismiss();

                if (response.body() != null && response.body().getData() != null && response.body().getData().getMember() != null) {
                    MemberBean memberBean = response.body().getData().getMember();
                    // For any type other than 5, the type is stored under PrefKeys.MEMBER_TYPE and
                    // routing leaves this page.
                    if (memberBean.getMemberType() != 5) {//其他会员类型作路由跳转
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
                // Only the flag and the dialog are handled here; the views keep whatever an
                // earlier load showed.
                super.onError(response);
                loadPending = false;
                loadingDialog.dismiss();
            }
        }).parser(new JsonResponseParser(new TypeToken<BaseBean<Member>>() {})).execute();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which reports back through onPermissionsGranted
        // or onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Places the call once permission is granted; requestCode and perms are not checked.
        CallPermissionHelper.call(mainActivity);
    }

    /**
     * Denial triggers no action, so the contact tap simply has no effect.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
