/*
 * Receives push SDK callbacks and turns custom data messages into local system notifications.
 * onMessage reads the message body as a JSON object. Its "content" field becomes the notification
 * text, and its "notification" field rides to MainActivity as an Intent extra keyed by
 * MainApplication.NOTIFICATION_KEY, where MyReactActivityDelegate turns it into React launch
 * props. The notification is posted on channel "1", which MainApplication creates on Android O and
 * later. Notifications the SDK shows itself are only logged, and the remaining callbacks do
 * nothing.
 */
package com.meldara.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipushReceiver extends MessageReceiver {

  @Override
  protected void onNotification(Context context, String title, String summary, Map<String, String> map) {
    Log.i("applog", String.format("onNotification title=%s summary=%s", title, summary));
    for (String key : map.keySet()) {
      Log.i("applog", String.format("    notification map: %s=%s", key, map.get(key)));
    }
  }

  @Override
  protected void onMessage(Context context, CPushMessage cPushMessage) {
    Log.i("applog", "onMessage: originalContent=" + cPushMessage.getContent());
    String title = cPushMessage.getTitle();
    String content = null;
    String notification = null;
    // The body must be a JSON object, and a missing key leaves its value null. So {"content":"Hi"}
    // gives the text "Hi" and a null extra, while a non-JSON body returns before any notification
    // is built.
    try {
      final JSONObject json = new JSONObject(cPushMessage.getContent());
      Map<String, String> datas = JSONUtils.toMap(json);
      content = datas.get("content");
      notification = datas.get("notification");
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }
    Log.i("applog", String.format("onMessage: title=%s, content=%s, data=%s", title, content, notification));

    Intent intent = new Intent(context, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(MainApplication.NOTIFICATION_KEY, notification);
    // Request code 0 is shared by every message, so FLAG_CANCEL_CURRENT drops the previous
    // PendingIntent and a tap delivers this message's extra rather than an older one.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
      .setSmallIcon(R.mipmap.ic_notification)
      .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
      .setContentTitle(title)
      .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
      .setContentText(content)
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setContentIntent(pendingIntent)
    ;

    builder.setAutoCancel(true);
    Notification notify = builder.build();
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

    // The fixed id 1 makes each new message replace the notification already shown instead of
    // stacking beside it.
    notificationManager.notify(1, notify);
  }

  @Override
  protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
  }

  @Override
  protected void onNotificationRemoved(Context context, String messageId) {
  }

  @Override
  protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
  }

  @Override
  protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
  }
}
