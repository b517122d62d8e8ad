// Stand-in for Alibaba Cloud push's CPushMessage, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push servers.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
