// Stand-in for the Tencent IM UI kit's ChatInfo, which cannot be had here: the vendor SDK is not served to this build and needs Tencent's IM servers.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private String chatName;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
