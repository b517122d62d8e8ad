// Stand-in for Aliyun phone-number auth's TokenResultListener, which cannot be had here: the vendor SDK is not served to this build and needs a carrier network.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
