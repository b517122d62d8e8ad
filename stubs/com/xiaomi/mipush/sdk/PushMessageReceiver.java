// Stand-in for Xiaomi push's PushMessageReceiver, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push service.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Broadcasts are ignored; a test calls the callbacks itself.
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
