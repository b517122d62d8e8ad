/*
 * Shows an animated waiting screen and checks the member record each time the fragment resumes.
 * Any member type other than 6 is saved under PrefKeys.MEMBER_TYPE and passed to MemberRouter.
 * Type 6, a failed request or an incomplete response leaves this fragment unchanged until the next
 * resume. Logged-out users are switched to MemberWebFragment and no request is made.
 */
package com.meldara.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.AppContext;
import com.meldara.app.MainActivity;
import com.meldara.app.R;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.Member;
import com.meldara.app.bean.MemberBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.util.PrefKeys;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.MemberRouter;
import com.meldara.app.widget.BallScaleView;

public class MemberWaitingFragment extends BaseFragment {
    /**
     * Host activity. The cast in onCreateView fails unless MainActivity hosts the fragment, and
     * onResume uses it to switch fragments.
     */
    private MainActivity mActivity;
    @BindView(R.id.ball_scale_view)
    BallScaleView ball_scale_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_wating, null);
        mActivity = (MainActivity) getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        // The animation starts right after binding, so it runs from view creation whatever the
        // request later returns.
        ball_scale_view.startAnimation();
    }

    /**
     * Each resume sends the request again, so coming back to this screen rechecks the member type.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppContext.getInstance().isLogin()) {
            requestMemberInfo();
        } else {
            mActivity.switchFragment(Fragment.instantiate(getActivity(), MemberWebFragment.class.getName()), 2);
        }
    }

    private void requestMemberInfo() {
        new RequestBuilder<BaseBean<Member>>(mActivity)
                .url("https://api.rental-service.example//member/privilege")
                .callback(new ResponseCallback<BaseBean<Member>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseBean<Member>> response) {
                        super.onSuccess(response);
                        if (response.body() != null && response.body().getData() != null && response.body().getData().getMember() != null) {
                            MemberBean memberBean = response.body().getData().getMember();

                            int memberType = memberBean.getMemberType();
                            // Type 6 is the only type that keeps this screen. The type is saved
                            // before routing, so the stored value matches the type routed on.
                            if (memberType != 6 ) {
                                AppContext.getInstance().setUserValue(PrefKeys.MEMBER_TYPE, memberType);
                                MemberRouter.routeByMemberType(mActivity, memberType);
                            }
                        }
                    }

                    // Beyond the base handling, errors are ignored and the user stays on the
                    // waiting screen.
                    @Override
                    public void onError(HttpResponse<BaseBean<Member>> response) {
                        super.onError(response);
                    }
                })
                .parser(new JsonResponseParser(new TypeToken<BaseBean<Member>>() {
                })).execute();
    }

}
