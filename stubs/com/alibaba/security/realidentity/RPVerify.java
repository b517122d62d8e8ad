// Stand-in for Alibaba real-person verification's RPVerify, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's verification servers.
package com.alibaba.security.realidentity;

import android.app.Activity;
import android.content.Context;

// start answers at once: "not passed" (AUDIT_NOT), unless a test has called answerWith.
public class RPVerify {
    private static volatile RPResult sResult = RPResult.AUDIT_NOT;
    private static volatile String sCode = "-1";
    private static volatile String sMessage = "real-person verification is not available here";

    public static void init(Context context) {
    }

    public static void start(Activity activity, String token, RPEventListener listener) {
        // Unlike the real SDK: no screen, answer at once.
        listener.onFinish(sResult, sCode, sMessage);
    }

    // For tests only: the answer every later start gives. Nothing in the app calls it.
    public static void answerWith(RPResult result, String code, String message) {
        sResult = result;
        sCode = code;
        sMessage = message;
    }
}
