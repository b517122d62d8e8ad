/*
 * A title bar that inflates a shared layout and fills its left, right and title slots from Title
 * styleable XML attributes. All constructors chain to the three-argument one, which reads the
 * attributes once. After that, only the title text and color have setter methods, while leftIcon,
 * leftText, rightText and titleText are public fields.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldara.app.AppContext;
import com.meldara.app.R;

public class WagonsTitle extends RelativeLayout {

    public ImageView leftIcon;
    public TextView leftText;
    public TextView rightText;
    public TextView titleText;
    private ImageView titleIcon;
    private ImageView rightIcon;
    public View titleBar;

    // 功能选项
    // title可以显示一个ImageView和一个TextView
    // left可以是一个字符串和一个图标
    // right可以是一个字符串或者图标

    public WagonsTitle(Context context) {
        this(context, null);
    }

    public WagonsTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WagonsTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);

    }

    private void applyAttributes(AttributeSet attrs) {

        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Title, 0, 0);
        titleBar = LayoutInflater.from(getContext()).inflate(R.layout.common_title, null);

        // Width is the stored screen width rather than the parent's, and height is a fixed dp50.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppContext.screenWidth, getContext().getResources().getDimensionPixelOffset(R.dimen.dp50));
        addView(titleBar, lp);

        // These lookups search this view's children, so they work only after addView above has
        // attached the title bar.
        leftText = findViewById(R.id.ib_left);
        leftIcon = findViewById(R.id.img_left);
        rightIcon = findViewById(R.id.img_right);
        titleIcon = findViewById(R.id.img_title);
        rightText = findViewById(R.id.ib_right);
        titleText = findViewById(R.id.tv_title);

        // title所具有的属性
        titleText.setTextColor(getResources().getColor(array.getResourceId(R.styleable.Title_title_text_color, R.color.white)));

        // 左侧文字和icon
        leftText.setBackgroundColor(Color.TRANSPARENT);
        leftText.setText(array.getString(R.styleable.Title_left_text));
        // Left text is padded only on its left edge and right text only on its right, each by its
        // attribute or 0.
        leftText.setPadding(array.getDimensionPixelSize(R.styleable.Title_left_text_padding, 0), 0, 0, 0);
        leftIcon.setImageResource(array.getResourceId(R.styleable.Title_left_icon, 0));

        // 右侧icon和文字
        rightText.setBackgroundColor(Color.TRANSPARENT);
        rightText.setText(array.getString(R.styleable.Title_right_text));
        rightText.setPadding(0, 0, array.getDimensionPixelSize(R.styleable.Title_right_text_padding, 0), 0);
        // Replaces the transparent background set two lines above when right_text_background is set.
        rightText.setBackgroundResource(array.getResourceId(R.styleable.Title_right_text_background, 0));
        rightIcon.setImageResource(array.getResourceId(R.styleable.Title_right_icon, 0));

        // 标题名称和icon
        titleText.setText(array.getString(R.styleable.Title_title_text));
        titleIcon.setImageResource(array.getResourceId(R.styleable.Title_title_icon, 0));
        // Recycled last because the array cannot be read after recycle.
        array.recycle();
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleColor(int color) {
        // Expects a color resource id such as R.color.white, not an ARGB value, since it is
        // resolved through getResources.
        titleText.setTextColor(getResources().getColor(color));
    }

}
