/*
 * Shows a Tencent IM chat screen with the UIKit default chat layout, hides the title bar's
 * right-hand menu, and opens the conversation described by the launching intent.
 */
package com.meldara.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class TencentImChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_im_chat);

        // 聊天面板
        ChatLayout chatLayout = findViewById(R.id.chat_layout);

        // 使用默认配置初始化
        chatLayout.initDefault();

        // 标题栏
        TitleBarLayout titleBarLayout = chatLayout.getTitleBar();
        // 右上角分组菜单
        LinearLayout rightGroup = titleBarLayout.getRightGroup();
        // 隐藏右上角分组菜单
        rightGroup.setVisibility(View.GONE);

        // 设置聊天对象
        ChatInfo chatInfo = (ChatInfo)this.getIntent().getSerializableExtra("chatInfo");
        // The caller must put a serializable ChatInfo under the key chatInfo; if the extra is
        // missing, null is passed on.
        chatLayout.setChatInfo(chatInfo);
    }
}
