/*
 * Receives Xiaomi push results. A successful register command reports its registration ID to the
 * application for Tencent IM push, and a clicked notification opens MainActivity with the ext
 * extra passed as imNotification.
 */
package com.meldara.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送消息接收器
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {
    public XiaomiMessageReceiver() {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        super.onReceiveRegisterResult(context, commandMessage);
        String command = commandMessage.getCommand();
        List<String> commandArguments = commandMessage.getCommandArguments();
        String regId = null;
        // The ID is the first command argument; with a null or empty list it stays null.
        if (commandArguments != null && commandArguments.size() > 0) {
            regId = commandArguments.get(0);
        }

        // Only the register command with result code 0 is reported, so failures and other commands
        // are ignored; regId may still be null here if no arguments came back.
        if ("register".equals(command) && commandMessage.getResultCode() == 0L) {

            Log.i("applog", "xiaomi.onReceiveRegisterResult: " + regId);

            // 上报给Tencent Im推送
            long vendorId = Constants.IS_RELEASE ? 16978 : 16956;
            ((MainApplication)context).setVendorPushRegId(vendorId, regId);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        Log.i("applog", "xiaomi.onNotificationMessageClicked: "+miPushMessage);

        // 消息内容
        String message = miPushMessage.getExtra().get("ext");
        MainApplication application = (MainApplication)context;
        Intent intent = new Intent(application, MainActivity.class);
        // Starting an activity from the application context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("imNotification", message);
        application.startActivity(intent);
    }
}
