package com.meldara.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.meldara.app.R;

public class DialogUtil {

    /**
     * Created but not shown: the caller shows it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_loading);
        // A transparent window lets only the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = createLoadingDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * 取消 closes the dialog, 确定 closes it and runs the listener.
     */
    public static Dialog showConfirmDialog(Activity activity, String message, View.OnClickListener listener) {
        return showWithButton(new AlertDialog.Builder(activity).setMessage(message).setNegativeButton("取消", null), "确定", listener);
    }

    /**
     * Shows the dialog with a button that closes it and runs the listener.
     */
    public static AlertDialog showWithButton(AlertDialog.Builder builder, String button, final View.OnClickListener listener) {
        // The listener can be replaced only after show() creates the button. The replacement drops
        // the automatic dismiss, so it dismisses the dialog itself before running the caller's
        // listener.
        final AlertDialog dialog = builder.setPositiveButton(button, null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return dialog;
    }

    /**
     * 可用车型: the cars a member level may drive, under the level's badge.
     */
    public static Dialog showCarsDialog(Context context, String title, String cars, int memberType) {
        int[] badges = {R.drawable.member_plan_1, R.drawable.member_plan_2, R.drawable.member_plan_3};
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(cars)
                .setPositiveButton("知道了", null);
        // Only types 1 to 3 have a badge: 1 maps to badges[0], which is member_plan_1. Any other
        // type shows no icon.
        if (memberType >= 1 && memberType <= 3) {
            builder.setIcon(badges[memberType - 1]);
        }
        return builder.show();
    }

    /**
     * 会员升级: the tv_up_grade button goes to the given listener, which dismisses the dialog.
     */
    public static Dialog showUpgradeDialog(Context context, String upgradeContent, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_upgrade);
        ((TextView) dialog.findViewById(R.id.upgrade_content)).setText(Html.fromHtml(String.valueOf(upgradeContent)));
        // The dialog is not dismissed here, so the listener has to do that itself.
        dialog.findViewById(R.id.tv_up_grade).setOnClickListener(listener);
        dialog.show();
        return dialog;
    }
}
