// Stand-in for vivo push's UPSNotificationMessage, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push service.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    private final Map<String, String> params;

    public UPSNotificationMessage(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
