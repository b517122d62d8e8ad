/*
 * Shows a 权限申请 dialog with an HTML-formatted message and one button. The two public entry points
 * differ only in the button label, 去设置 or 去允许. Each returns whatever DialogUtil.showWithButton
 * returns.
 */
package com.meldara.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.view.View;

import com.meldara.app.util.DialogUtil;

/**
 * 权限说明: an HTML message and one button that runs the given listener.
 */
public class PermissionDialog {

    public static AlertDialog showSettingsDialog(Activity activity, String htmlMessage, View.OnClickListener listener) {
        return show(activity, htmlMessage, "去设置", listener);
    }

    public static AlertDialog showRequestDialog(Activity activity, String htmlMessage, View.OnClickListener listener) {
        return show(activity, htmlMessage, "去允许", listener);
    }

    /**
     * setCancelable(false) means the back key and taps outside do not dismiss the dialog.
     */
    private static AlertDialog show(Activity activity, String htmlMessage, String button, View.OnClickListener listener) {
        return DialogUtil.showWithButton(new AlertDialog.Builder(activity).setTitle("权限申请")
                .setMessage(Html.fromHtml(htmlMessage)).setCancelable(false), button, listener);
    }
}
