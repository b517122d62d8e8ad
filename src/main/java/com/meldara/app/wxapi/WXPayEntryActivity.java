/*
 * Serves two kinds of launch. When the app starts it with a payOrderBean extra, it shows the
 * frontCost amount and, on a tap on pay, sends WeChat a PayReq built from the order's prepay id,
 * nonce, timestamp and signature. When WeChat starts it again, its intent goes through
 * handleIntent to onResp, which shows the result and resolves any stored React Native pay promise
 * with the raw error code, then clears it. Without an order, the screen exists only for that
 * answer and closes.
 */
package com.meldara.app.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.meldara.app.MainApplication;
import com.meldara.app.R;
import com.meldara.app.bean.PayOrderBean;
import com.meldara.app.ui.BaseActivity;
import com.meldara.app.util.PrefKeys;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: pays an order's deposit with WeChat, and is the screen WeChat returns the pay result
 * to; the result also settles the React Native pay promise.
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    RelativeLayout payment_pay_layout;
    TextView payment_amount;
    TextView tv_message;

    private IWXAPI wxApi;
    private PayOrderBean payOrder;

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_online_layout;
    }

    @Override
    public void initViews() {
        payment_pay_layout.setOnClickListener(this);
        findViewById(R.id.ll_left_title).setOnClickListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, PrefKeys.appId);
        wxApi.registerApp(PrefKeys.appId);
        // Null when WeChat, not the app, started the activity; onClick and onResp both branch on
        // this.
        payOrder = (PayOrderBean) getIntent().getSerializableExtra("payOrderBean");
        String frontCost = getIntent().getStringExtra("frontCost");
        if (frontCost != null) {
            payment_amount.setText("¥" + frontCost);
        }
        // Passing the launch intent to the SDK is how a start by WeChat reaches onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_pay_layout:
                if (payOrder == null) {
                    tv_message.setText("没有待支付的订单");
                    break;
                }
                PayReq request = new PayReq();
                request.appId = PrefKeys.appId;
                request.partnerId = PrefKeys.partnerId;
                request.prepayId = payOrder.getPrepayid();
                // WeChat's app payment API expects this fixed package value.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = payOrder.getNoncestr();
                request.timeStamp = payOrder.getTimestamp() + "";
                request.sign = payOrder.getSign();
                // sendReq returns false when the request could not be handed to WeChat, and the
                // message reports that.
                tv_message.setText(wxApi.sendReq(request) ? "正在打开微信支付…" : "无法打开微信，请确认已安装微信");
                break;
            case R.id.ll_left_title:
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay results are handled; other response types are ignored and the screen stays
        // open.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            tv_message.setText("支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            tv_message.setText("支付已取消");
        } else {
            tv_message.setText("支付失败：" + resp.errStr);
        }
        MainApplication app = (MainApplication) getApplicationContext();
        Promise promise = app.getWeixinPayPromise();
        if (promise != null) {
            // Resolves rather than rejects, even on failure or cancel, so the JavaScript side
            // reads errCode: 0 for success, -2 for a user cancel.
            promise.resolve(resp.errCode);
            app.setWeixinPayPromise(null);
        }
        // Opened by WeChat only to deliver the answer (a React Native payment): no page to show.
        if (payOrder == null) {
            finish();
        }
    }
}
