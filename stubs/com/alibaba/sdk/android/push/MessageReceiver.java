// Stand-in for Alibaba Cloud push's MessageReceiver, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push servers.
// A push is delivered on this machine with context.sendBroadcast of an intent that reaches the
// receiver (the action its manifest entry names) and carries the String extras "title" and
// "content": onReceive hands them to onMessage as a CPushMessage. The other callbacks are not called.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action goes to onMessage; the real receiver dispatches by action.
        onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);
}
