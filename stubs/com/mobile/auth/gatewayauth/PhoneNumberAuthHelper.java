// Stand-in for Aliyun phone-number auth's PhoneNumberAuthHelper, which cannot be had here: the vendor SDK is not served to this build and needs a carrier network.
package com.mobile.auth.gatewayauth;

import android.content.Context;

// getLoginToken answers at once through onTokenFailed with a code other than "700000" (so the app
// falls back to another login), unless a test has called answerWith. The rest does nothing.
public class PhoneNumberAuthHelper {
    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();
    private static volatile String sAnswer = "{\"code\":\"-1\",\"msg\":\"phone-number auth is not available here\"}";
    private static volatile boolean sSuccess = false;

    private TokenResultListener mListener;
    private final Reporter mReporter = new Reporter();

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        INSTANCE.mListener = listener;
        return INSTANCE;
    }

    // For tests only: the JSON every later getLoginToken answers with, through onTokenSuccess if
    // success is true, else through onTokenFailed. Nothing in the app calls it.
    public static void answerWith(String json, boolean success) {
        sAnswer = json;
        sSuccess = success;
    }

    public Reporter getReporter() {
        return mReporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public String getCurrentCarrierName() {
        return "";
    }

    public void getLoginToken(Context context, int timeout) {
        // Answers on the caller's thread before returning, and ignores the timeout; the library
        // answers later.
        if (sSuccess) {
            mListener.onTokenSuccess(sAnswer);
        } else {
            mListener.onTokenFailed(sAnswer);
        }
    }

    public void quitLoginPage() {
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public void hideLoginLoading() {
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
