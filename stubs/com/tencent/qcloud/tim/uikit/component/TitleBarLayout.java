// Stand-in for the Tencent IM UI kit's TitleBarLayout, which cannot be had here: the vendor SDK is not served to this build and needs Tencent's IM servers.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

// A title followed by the right-hand group.
public class TitleBarLayout extends LinearLayout {
    private final TextView mTitle;
    private final LinearLayout mRightGroup;

    public TitleBarLayout(Context context) {
        super(context);
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightGroup = new LinearLayout(context);
        addView(mRightGroup);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public LinearLayout getRightGroup() {
        return mRightGroup;
    }
}
