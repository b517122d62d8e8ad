// Stand-in for Alibaba real-person verification's RPResult, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's verification servers.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
