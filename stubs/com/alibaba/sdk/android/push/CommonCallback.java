// Stand-in for Alibaba Cloud push's CommonCallback, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push servers.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
