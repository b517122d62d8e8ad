// Stand-in for Alibaba real-person verification's RPEventListener, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's verification servers.
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult result, String code, String message);
}
