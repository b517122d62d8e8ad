// Stand-in for Meizu push's RegisterStatus, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push service.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
