/*
 * Checks the app's push wiring under Robolectric. An Alibaba push broadcast becomes a system
 * notification, and each vendor's token callback is handed on to the IM SDK's OfflinePushConfig
 * together with a business id. Notification clicks from vivo and Xiaomi start MainActivity, and
 * the IM chat screen is built from a ChatInfo extra. OfflinePushConfig keeps its values in static
 * state shared across tests, so it is reset after each one.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.tencent.qcloud.tim.uikit.config.OfflinePushConfig;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Alibaba push, the vendor push tokens and clicks, and the IM chat screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application under test: broadcasts, started activities and the notification service are
     * all reached through it.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @After
    public void resetImConfig() {
        // OfflinePushConfig holds its business id and token statically, so this reset makes each
        // test start from the same pair instead of from the previous test's token.
        OfflinePushConfig.setVendorToken(0, null);
    }

    private void deliver(String title, String content) {
        // Sends the message-received action to the app's own package only, then idles the main
        // looper so the receiver has run before the caller asserts.
        app.sendBroadcast(new Intent("com.alibaba.push2.action.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String imToken() {
        // Business id and token as one string, e.g. "16983 hw-1", so a single assertion checks
        // both.
        return OfflinePushConfig.getBusinessId() + " " + OfflinePushConfig.getToken();
    }

    @Test
    public void alipushMessageBecomesANotificationOpeningMainActivity() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Content that is not JSON must post nothing.
        deliver("Hi", "not json");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The content is JSON whose "notification" member is itself a JSON string: "content"
        // becomes the notification text, and the inner string must reach MainActivity unchanged
        // under NOTIFICATION_KEY.
        deliver("Hi", "{\"content\":\"Your car is ready\",\"notification\":\"{\\\"id\\\":7}\"}");
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("1", n.getChannelId());
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your car is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pending intent's saved intent shows what a tap on the notification would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("{\"id\":7}", open.getStringExtra(MainApplication.NOTIFICATION_KEY));
    }

    @Test
    public void vendorTokensReachImOfflinePush() {
        HuaweiMessageService huawei = Robolectric.buildService(HuaweiMessageService.class).create().get();
        // An empty Huawei token is not passed on, so the pair still reads "0 null".
        huawei.onNewToken("");
        assertEquals("0 null", imToken());
        huawei.onNewToken("hw-1");
        assertEquals("16983 hw-1", imToken());
        // The overload that also takes a Bundle must update the token in the same way.
        huawei.onNewToken("hw-2", new Bundle());
        assertEquals("16983 hw-2", imToken());
        // Each vendor has its own business id, and each new token replaces the previous vendor's.
        new MeizuMessageReceiver().onRegisterStatus(app, new RegisterStatus("mz-1"));
        assertEquals("16992 mz-1", imToken());
        new VivoMessageReceiver().onReceiveRegId(app, "vivo-1");
        assertEquals("16985 vivo-1", imToken());
    }

    @Test
    public void xiaomiReportsTheRegisterResultOnlyOnSuccess() {
        XiaomiMessageReceiver xiaomi = new XiaomiMessageReceiver();
        // Only a "register" command with result code 0 sets the token; a non-zero code and a
        // different command are both ignored, so the token is still null after them.
        xiaomi.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Collections.singletonList("xm-1"), 70000001L));
        xiaomi.onReceiveRegisterResult(app, new MiPushCommandMessage("set-alias", Collections.singletonList("xm-2"), 0L));
        assertNull(OfflinePushConfig.getToken());
        xiaomi.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Collections.singletonList("xm-3"), 0L));
        assertEquals("16978 xm-3", imToken());
    }

    @Test
    public void vivoAndXiaomiClicksOpenMainActivityWithTheMessage() {
        // Both vendors' clicks read the message's "ext" entry and pass it on as the imNotification
        // extra.
        new VivoMessageReceiver().onNotificationMessageClicked(app, new UPSNotificationMessage(Collections.singletonMap("ext", "vivo-msg")));
        assertOpensMain("vivo-msg");
        new XiaomiMessageReceiver().onNotificationMessageClicked(app, new MiPushMessage(Collections.singletonMap("ext", "mi-msg")));
        assertOpensMain("mi-msg");
    }

    private void assertOpensMain(String message) {
        // Consumes the next started activity, so each call checks the activity started by the
        // click just before it.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(message, open.getStringExtra("imNotification"));
    }

    @Test
    public void imChatOpensWithItsChatInfo() {
        ChatInfo info = new ChatInfo();
        info.setChatName("Service desk");
        // The chat screen reads its ChatInfo from the "chatInfo" extra.
        Activity chat = Robolectric.buildActivity(TencentImChatActivity.class,
                new Intent(app, TencentImChatActivity.class).putExtra("chatInfo", info)).setup().get();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // The only text gathered from the layout is the chat name taken from ChatInfo.
        assertEquals("Service desk\n", Screens.texts(layout));
        // The title bar's right-hand group must be hidden.
        assertEquals(View.GONE, layout.getTitleBar().getRightGroup().getVisibility());
    }
}
