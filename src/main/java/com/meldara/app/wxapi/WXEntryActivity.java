/*
 * Receives WeChat's answers to sign-in and share requests and settles the promise the application
 * holds for each. The SDK receives WeChat's intent in onCreate, or in onNewIntent when the
 * activity is reused, and calls onResp. A successful sign-in resolves with the returned code and a
 * successful share resolves with true. Any other error code rejects with the code as a string and
 * WeChat's message. Each promise is cleared after use, so a later answer cannot settle it again,
 * and the activity closes after every response.
 */
package com.meldara.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.meldara.app.MainApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns the results of sign-in and sharing here; they settle the React Native promises.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MainApplication.getWeixinAppId(), true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MainApplication app = (MainApplication) getApplicationContext();
        if (resp instanceof SendAuth.Resp) {
            settle(app.getWeixinAuthPromise(), resp, ((SendAuth.Resp) resp).code);
            app.setWeixinAuthPromise(null);
        } else if (resp instanceof SendMessageToWX.Resp) {
            settle(app.getWeixinSharePromise(), resp, true);
            app.setWeixinSharePromise(null);
        }
        finish();
    }

    private static void settle(Promise promise, BaseResp resp, Object value) {
        if (promise == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            promise.resolve(value);
        } else {
            promise.reject(String.valueOf(resp.errCode), resp.errStr);
        }
    }
}
