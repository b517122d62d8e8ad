package com.meldara.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 客服电话: asks for the call permission, then dials the service number.
 */
public class CallPermissionHelper {
    public static final String SERVICE_PHONE = "4008001234";
    /**
     * The request code the host's permission callbacks receive.
     */
    private static final int REQUEST_CALL = 1;

    /**
     * The host (a fragment or the activity) receives the result in its PermissionCallbacks.
     */
    public static void requestCallPermission(Activity activity, Object host) {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE)) {
            call(activity);
        } else if (host instanceof Fragment) {
            EasyPermissions.requestPermissions((Fragment) host, "拨打客服电话需要电话权限", REQUEST_CALL, Manifest.permission.CALL_PHONE);
        } else {
            EasyPermissions.requestPermissions(activity, "拨打客服电话需要电话权限", REQUEST_CALL, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Calls straight away with the permission, otherwise opens the dialer with the number.
     */
    public static void call(Context context) {
        boolean granted = EasyPermissions.hasPermissions(context, Manifest.permission.CALL_PHONE);
        // Without the permission ACTION_DIAL only fills in the number, and the user still presses
        // call.
        Intent intent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
