/*
 * Receives vivo push events. The registration ID is reported to the application for Tencent IM
 * push, and a clicked notification opens MainActivity carrying the message's ext parameter.
 */
package com.meldara.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.PushMessageReceiver;

// 广播接收器，负责接收vivo推送平台的相关消息
public class VivoMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i("applog", "vivo.onReceiveRegId: " + regId);

        // Release builds send 16985, test builds 16984.
        long vendorId = Constants.IS_RELEASE ? 16985 : 16984;
        ((MainApplication)context).setVendorPushRegId(vendorId, regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        Log.i("applog", "vivo.onNotificationMessageClicked: "+upsNotificationMessage);

        // 消息内容
        String message = upsNotificationMessage.getParams().get("ext");
        MainApplication application = (MainApplication)context;
        Intent intent = new Intent(application, MainActivity.class);
        // This flag is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("imNotification", message);
        application.startActivity(intent);
    }
}
