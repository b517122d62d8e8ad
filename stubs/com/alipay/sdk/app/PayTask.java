// Stand-in for the Alipay SDK's PayTask, which cannot be had here: the vendor SDK is not served to this build and needs the Alipay app or servers.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

// payV2 answers at once that the order is not paid, unless a test has called answerWith.
public class PayTask {
    private static volatile Map<String, String> sAnswer = notPaid();

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Ignores orderInfo; the real call blocks during payment.
        return new HashMap<>(sAnswer);
    }

    // For tests only: the answer every later payV2 gives. Nothing in the app calls it.
    public static void answerWith(Map<String, String> answer) {
        sAnswer = new HashMap<>(answer);
    }

    private static Map<String, String> notPaid() {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "not paid");
        answer.put("result", "");
        return answer;
    }
}
