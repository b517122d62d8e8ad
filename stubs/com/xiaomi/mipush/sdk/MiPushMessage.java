// Stand-in for Xiaomi push's MiPushMessage, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push service.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private final Map<String, String> extra;

    public MiPushMessage(Map<String, String> extra) {
        this.extra = extra;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
