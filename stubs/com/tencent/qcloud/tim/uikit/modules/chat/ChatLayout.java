// Stand-in for the Tencent IM UI kit's ChatLayout, which cannot be had here: the vendor SDK is not served to this build and needs Tencent's IM servers.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

// Only the title bar, which shows the chat's name; no messages are sent or shown here.
public class ChatLayout extends LinearLayout {
    private TitleBarLayout mTitleBar;

    public ChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        mTitleBar = new TitleBarLayout(getContext());
        addView(mTitleBar);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mTitleBar.setTitle(chatInfo.getChatName());
    }
}
