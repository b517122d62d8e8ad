/*
 * Phone-number login screen: the user requests an SMS code, then submits the number and the code
 * for verification. requestVerifyCode and verifyLogin share the codeSent flag, so login is refused
 * until a code request has succeeded. A successful verification stores the login info, may report
 * the token back to a waiting WebView page, and finishes with result 2. Closing through the close
 * icon or the back key finishes with result 1. Validation errors appear in a banner that
 * showErrorMessage slides in and errorHandler hides after a delay.
 */
package com.meldara.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.AppContext;
import com.meldara.app.R;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.IntentBean;
import com.meldara.app.bean.LoginBean;
import com.meldara.app.util.ToastUtil;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.tools.StatusBarUtil;
import com.meldara.app.util.MoneyFormatter;
import com.meldara.app.widget.CountDownButton;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.close_layout)
    RelativeLayout close_layout;

    @BindView(R.id.close_img)
    ImageView close_img;

    @BindView(R.id.phone_login)
    TextView phone_login;

    @BindView(R.id.login_agreement)
    TextView login_agreement;

    @BindView(R.id.other_login)
    ImageView other_login;

    @BindView(R.id.edit_phone_number)
    EditText edit_phone_number;

    @BindView(R.id.edit_phone_code)
    EditText edit_phone_code;

    @BindView(R.id.phone_code)
    TextView phone_code;

    @BindView(R.id.login_error_message)
    TextView login_error_message;

    /**
     * Loaded on the first error banner and reused for every later one.
     */
    private Animation errorAnimation;
    /**
     * Becomes true only after the send-code request reports success, and turns false again if that
     * request errors; the login button refuses to verify while it is false.
     */
    private boolean codeSent = false;
    /**
     * Optional caller context read from the launching intent in initViews; it is null when the
     * screen is started through startForResult.
     */
    private IntentBean intentBean;

    /**
     * Hides the error banner whenever any message arrives; the message code is never inspected, so
     * the delayed message posted by showErrorMessage only acts as a timer.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            login_error_message.setVisibility(View.GONE);
        }
    };


    /**
     * Passes the bean under the "intentBean" extra key, which initViews reads back; a bean of type
     * "10" makes a successful login call back into the app's shared WebView.
     */
    public static void startWithBean(Context context, IntentBean intetnBean) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("intentBean", intetnBean);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, since it is cast to one to start with request code 0; the
     * caller later receives result 1 on close or 2 on successful login.
     */
    public static void startForResult(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void initBeforeLayout() {
        StatusBarUtil.applyStatusBar(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initViews() {
        // The close bar is 50dp tall and pushed down by the status bar height so it sits below the
        // status bar; when the reported height is 0, a fixed 75-pixel margin is used instead.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp50));
        int statusHeight = StatusBarUtil.getStatusBarHeight(this);
        if (statusHeight > 0) {
            params.topMargin = statusHeight;
        } else {
            params.topMargin = 75;
        }
        close_layout.setLayoutParams(params);

        close_img.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        login_agreement.setOnClickListener(this);
        other_login.setOnClickListener(this);
        phone_code.setOnClickListener(this);

        intentBean = (IntentBean) getIntent().getSerializableExtra("intentBean");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Result 1 tells a caller that started this screen for a result that the user
            // dismissed login.
            case R.id.close_img:
                setResult(1);
                finish();
                break;
            case R.id.phone_code:
                String numberStr = edit_phone_number.getText().toString().trim();
                // Only a number accepted by MoneyFormatter.isPhoneNumber triggers a code request;
                // any other input just shows the banner.
                if (MoneyFormatter.isPhoneNumber(numberStr)) {
                    requestVerifyCode(numberStr);
                } else {
                    showErrorMessage("请输入正确手机号");
                }
                break;
            case R.id.phone_login:
                String phoneNumber = edit_phone_number.getText().toString().trim();
                String verifyCode = edit_phone_code.getText().toString().trim();
                // The checks run in order and the first failure wins: an invalid number is
                // reported before an empty code, and an empty code before a code that was never
                // requested.
                if (!MoneyFormatter.isPhoneNumber(phoneNumber)) {
                    showErrorMessage("请输入正确手机号");
                } else if (TextUtils.isEmpty(verifyCode)) {
                    showErrorMessage("请填写验证码");
                } else if (!codeSent) {
                    showErrorMessage("请先获取验证码");
                } else {
                    verifyLogin(phoneNumber, verifyCode);
                }
                break;
            case R.id.login_agreement:
                WebActivity.start(this, "用户注册协议", "http://api.velox.example//app/law");
                break;
        }
    }

    /**
     * Posts the number as "cell". On success it sets codeSent, starts a 60-second countdown on the
     * send-code button that ticks every second, and toasts the server message, or a default text
     * when that message is empty.
     */
    private void requestVerifyCode(final String number) {
        new RequestBuilder(this).post("https://api.velox.example//login/send.json").callback(new ResponseCallback<BaseBean<LoginBean>>() {
            @Override
            public void onSuccess(HttpResponse<BaseBean<LoginBean>> response) {
                super.onSuccess(response);
                boolean success = response.body().isSuccess();
                String message = response.body().getMessage();
                if (success) {
                    //要求短信验证码
                    codeSent = true;
                    new CountDownButton(phone_code, 60 * 1000, 1000).start();
                    message = TextUtils.isEmpty(message) ? "发送成功" : message;
                    ToastUtil.show(LoginActivity.this, message);
                } else {
                    ToastUtil.show(LoginActivity.this, message);
                }
            }

            @Override
            public void onError(HttpResponse<BaseBean<LoginBean>> response) {
                super.onError(response);
                // A failed request clears codeSent, so a code sent earlier in the session no
                // longer allows login.
                codeSent = false;
            }
        }).param("cell", number).parser(new JsonResponseParser(new TypeToken<BaseBean<LoginBean>>() {
        })).execute();
    }

    private void verifyLogin(final String phoneNumber, String verifyCode) {
        // Disabled while the request is in flight to block duplicate submissions; both callbacks
        // enable it again.
        phone_login.setEnabled(false);

        new RequestBuilder(this).post("https://api.velox.example//login/verify.json").callback(new ResponseCallback<BaseBean<LoginBean>>() {
            @Override
            public void onSuccess(HttpResponse<BaseBean<LoginBean>> response) {
                super.onSuccess(response);
                boolean success = response.body().isSuccess();
                phone_login.setEnabled(true);
                // When the body reports failure, the screen stays open with the button enabled and
                // no banner.
                if (success) {
                    String cookie = response.headers().get("Set-Cookie");
                    LoginBean bean = response.body().getData();
                    bean.getToken();
                    bean.getUserType();

                    // Saves the number, the returned login data and the raw Set-Cookie header
                    // through the app context, before the WebView callback and finish.
                    AppContext.getInstance().saveLoginInfo(phoneNumber, response.body().getData(), cookie);
                    //处理IntentBean
                    if (intentBean != null && "10".equals(intentBean.getType())) {
                        AppContext.getInstance().getWebView().loadUrl("javascript:athene.complete(" + toJsString(intentBean.getCallbackId()) + "," + "'1'" + "," + toJsString(bean.getToken()) + ")");
                        AppContext.getInstance().setWebView(null);
                    }
                    // Result 2 signals a successful login to a caller that started this screen for
                    // a result.
                    setResult(2);
                    finish();
                }
            }

            @Override
            public void onError(HttpResponse<BaseBean<LoginBean>> response) {
                super.onError(response);
                phone_login.setEnabled(true);
            }
        }).param("userInput", verifyCode).param("cell", phoneNumber).parser(new JsonResponseParser(new TypeToken<BaseBean<LoginBean>>() {
        })).execute();
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.append('\'').toString();
    }

    /**
     * Shows the message, replays the slide-in animation and schedules the hide 2.5 seconds later.
     */
    public void showErrorMessage(String message) {
        login_error_message.setText(message);
        login_error_message.setVisibility(View.VISIBLE);
        if (errorAnimation == null) {
            errorAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        }
        // Dropping pending hide messages restarts the timer, so each of several rapid errors stays
        // visible a full 2.5 seconds instead of being hidden early by an older message.
        errorHandler.removeCallbacksAndMessages(null);
        login_error_message.startAnimation(errorAnimation);
        errorHandler.sendEmptyMessageDelayed(2, 2500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending hide message so it does not touch the banner after the screen is
        // destroyed.
        errorHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        // Every finish, whether from close, back or a successful login, uses the
        // slide-out-to-bottom exit animation.
        super.finish();
        overridePendingTransition(R.anim.no_action, R.anim.slide_out_to_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        // The back key is consumed and handled like the close icon, returning result 1; all other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(1);
            finish();
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
}
