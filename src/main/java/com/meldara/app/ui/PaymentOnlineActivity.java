/*
 * Shows the amount to pay up front and, when the pay row is tapped, sends a prepared order to the
 * WeChat app for payment. initViews registers the app id with the WeChat API, reads the order and
 * cost from the launching intent, and keeps the order id in a static field. onClick then copies
 * the order's prepay id, nonce, timestamp and signature into a PayReq and sends it.
 */
package com.meldara.app.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meldara.app.R;
import com.meldara.app.bean.PayOrderBean;
import com.meldara.app.util.PrefKeys;
import com.meldara.app.util.ToastUtil;

public class PaymentOnlineActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.payment_pay_layout)
    RelativeLayout payment_pay_layout;
    @BindView(R.id.payment_amount)
    TextView payment_amount;

    private String frontCost;
    /**
     * Static, so other classes can read the id of the order most recently opened here without
     * holding this activity.
     */
    public static String orderId;

    //微信支付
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

        // 将该app注册到微信
        wxApi.registerApp(PrefKeys.appId);
        // The order must arrive under "payOrderBean"; without it a tap on the pay row only shows
        // the toast.
        payOrder = (PayOrderBean) getIntent().getSerializableExtra("payOrderBean");

        frontCost = getIntent().getStringExtra("frontCost");

        // For example, a frontCost of "200" displays as "¥200".
        payment_amount.setText("¥" + frontCost);
        if (payOrder != null){
            orderId = payOrder.getOrderId();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.payment_pay_layout:
                ToastUtil.show(this, "点击了微信支付");
                if(payOrder != null){
                    PayReq request = new PayReq();
                    request.appId = PrefKeys.appId;
                    request.partnerId = PrefKeys.partnerId;
                    request.prepayId= payOrder.getPrepayid();
                    // A fixed value that WeChat's app payment request expects for this field.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= payOrder.getNoncestr();
                    // Concatenating with "" turns the numeric timestamp into the string that
                    // PayReq needs.
                    request.timeStamp= payOrder.getTimestamp()+"";
                    request.sign= payOrder.getSign();
                    wxApi.sendReq(request);
                }
                break;
            case R.id.ll_left_title:
                finish();
                break;
        }
    }
}
