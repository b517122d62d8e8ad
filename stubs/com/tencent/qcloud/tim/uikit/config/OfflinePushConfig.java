// Stand-in for the Tencent IM SDK's offline-push settings, which cannot be had here: it keeps the
// vendor push token the app hands over, under the vendor's certificate id.
package com.tencent.qcloud.tim.uikit.config;

public class OfflinePushConfig {
    private static long businessId;
    private static String token;

    public static void setVendorToken(long businessId, String token) {
        OfflinePushConfig.businessId = businessId;
        OfflinePushConfig.token = token;
    }

    public static long getBusinessId() {
        return businessId;
    }

    public static String getToken() {
        return token;
    }
}
