/*
 * Handles Meizu push callbacks. Only the registration result does any work: it passes the pushId
 * to the application with a certificate ID picked by the release flag, while the other status
 * callbacks are left empty.
 */
package com.meldara.app;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MeizuMessageReceiver extends MzPushMessageReceiver {


    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // 接口返回的参数包含 pushId,通过RegisterStatus类的getter方法可得到
        final String regId = registerStatus.getPushId();
        Log.i("applog", "meizu.onRegisterStatus: "+regId);

        // With IS_RELEASE true this is 16992, otherwise 16991. The context is cast straight to
        // MainApplication, so the cast only succeeds when the receiver is given the application
        // object, and the pushId is passed on without an empty check.
        long vendorId = Constants.IS_RELEASE ? 16992 : 16991;
        ((MainApplication)context).setVendorPushRegId(vendorId, regId);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Push 开关状态接口
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        // 接口返回的参数包含 pushid ,messageCode 以及别名
        // 通过 SubAliasStatus 类的 getter 方法来获取
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        // 接口返回的参数包含 pushid ,messageCode 以及标签列表
        // 通过 SubTagsStatus 的 getter 方法来获取
    }
}
