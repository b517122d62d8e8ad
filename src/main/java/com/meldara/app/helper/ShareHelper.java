package com.meldara.app.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldara.app.R;
import com.meldara.app.util.Logger;
import com.meldara.app.util.PrefKeys;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享: a web page to WeChat, as the React Native module's shareWeixin does.
 */
public class ShareHelper {

    /**
     * With the app's own icon as thumbnail; shared to the default scene.
     */
    public static boolean share(Activity activity, String title, String url, String description, int iconRes, String tag) {
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), iconRes);
        // No channel, so no scene is set and the request keeps the SDK's default scene.
        return send(activity, title, url, description, thumb, null, tag);
    }

    /**
     * The channel picks the scene: "friend" a chat, "timeline" the moments, anything else the
     * default. The image URL is not downloaded: the bundled share icon is the thumbnail.
     */
    public static boolean share(Activity activity, String title, String url, String img, String content, String channel, String tag) {
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share);
        return send(activity, title, url, content, thumb, channel, tag);
    }

    private static boolean send(Activity activity, String title, String url, String description, Bitmap thumb, String channel, String tag) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tag plus current millis keeps transactions apart, e.g. "share" + 1700000000000.
        req.transaction = tag + System.currentTimeMillis();
        req.message = message;
        // equals on the constant, so a null channel falls through to the default scene.
        if ("friend".equals(channel)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if ("timeline".equals(channel)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The third argument asks the SDK to check the WeChat app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PrefKeys.appId, true);
        // false when the request was not handed to WeChat; the result is only logged and returned.
        boolean sent = api.sendReq(req);
        Logger.log("share " + url + " sent: " + sent);
        return sent;
    }
}
