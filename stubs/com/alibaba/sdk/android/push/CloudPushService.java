// Stand-in for Alibaba Cloud push's CloudPushService, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push servers.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

// Every call succeeds at once; its onSuccess response says what was done (e.g. "bindTag NOT_UNPASS").
public class CloudPushService {
    // One device id per process.
    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public void register(Context context, CommonCallback callback) {
        // Never calls onFailed; the real service registers with its servers.
        callback.onSuccess("register " + DEVICE_ID);
    }

    public String getDeviceId() {
        return DEVICE_ID;
    }

    public void bindAccount(String account, CommonCallback callback) {
        callback.onSuccess("bindAccount " + account);
    }

    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        callback.onSuccess("bindTag " + String.join(",", tags));
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        callback.onSuccess("unbindTag " + String.join(",", tags));
    }
}
