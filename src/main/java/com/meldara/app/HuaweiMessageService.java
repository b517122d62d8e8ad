/*
 * Receives Huawei push tokens and forwards each non-empty one to the application as the vendor
 * registration for Tencent IM push, using the certificate ID chosen by the release flag.
 */
package com.meldara.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;

public class HuaweiMessageService extends HmsMessageService {
    // 腾讯IM推送证书 ID（正式/测试）
    public static final long tencentImCertId = Constants.IS_RELEASE ? 16983 : 16981;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i("applog", "huawei.onNewToken: "+token);

        // 上报给腾讯IM推送
        if (!TextUtils.isEmpty(token)) {
            ((MainApplication)getApplicationContext()).setVendorPushRegId(tencentImCertId, token);
        }
    }

    /**
     * Does the same as the single-argument overload, so a token is reported whichever variant the
     * push service calls; with IS_RELEASE true the ID sent is 16983.
     */
    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        Log.i("applog", "huawei.onNewToken: "+token);

        // 上报给腾讯IM推送
        if (!TextUtils.isEmpty(token)) {
            ((MainApplication)getApplicationContext()).setVendorPushRegId(tencentImCertId, token);
        }
    }
}
