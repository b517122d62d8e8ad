/*
 * Lets the user pick one of two modes from a drop-down and shows a text field whose behaviour
 * follows the mode. Tapping the current-mode label opens or closes the option panel, and dropped
 * tracks that state. Tapping either option highlights it, closes the panel and calls
 * refreshDisplay with 0 or 1. refreshDisplay rewrites the labels, the arrow and the edit field
 * from styleIndex and the stored strings. Each public setter calls it after storing its value, so
 * the setters may run in any order.
 */
package com.meldara.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldara.app.R;

/**
 * 在两种模式之间选择的自定义view
 */
public class ScheduleStyleView extends LinearLayout{

    private TextView currentStyle;
    private ImageView arrowView;
    private EditText scheduleEdit;
    private LinearLayout styleLayout;
    private TextView sendButton;
    private TextView takeButton;
    /**
     * 0 selects the take mode and 1 the send mode; refreshDisplay treats any value other than 0 as
     * send.
     */
    private int styleIndex = 0;
    /**
     * True while the option panel is open; the label click and both option clicks flip it.
     */
    private boolean dropped = false;
    private String hintString;
    private String takeString;
    /**
     * Empty until setStyleLabels runs, so the constructor's first refreshDisplay shows blank
     * labels.
     */
    private String takeLabel = "";
    private String sendLabel = "";

    public ScheduleStyleView(Context context) {
        super(context);
        initView(context);
    }

    public ScheduleStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScheduleStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.view_schedule_style, null);
        currentStyle = view.findViewById(R.id.current_style);
        arrowView = view.findViewById(R.id.current_arrow);
        scheduleEdit = view.findViewById(R.id.schedule_style_edit);
        styleLayout = view.findViewById(R.id.layout_schedule_style);
        takeButton = view.findViewById(R.id.schedule_style_take);
        sendButton = view.findViewById(R.id.schedule_style_send);

        addView(view);

        refreshDisplay(styleIndex);

        currentStyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!dropped){
                    styleLayout.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.drawable.schedule_style_up);
                }else {
                    styleLayout.setVisibility(View.GONE);
                    arrowView.setImageResource(R.drawable.schedule_style_down);
                }
                dropped = !dropped;
            }
        });

        takeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped option gets yellow text and background and the other goes gray;
                // refreshDisplay does not touch these colors, so they change only on clicks.
                highlightStyle(takeButton, sendButton);
                styleLayout.setVisibility(View.GONE);
                dropped = !dropped;
                refreshDisplay(0);
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightStyle(sendButton, takeButton);
                styleLayout.setVisibility(View.GONE);
                dropped = !dropped;
                refreshDisplay(1);
            }
        });

    }

    private void highlightStyle(TextView style, TextView otherStyle){
        style.setTextColor(getResources().getColor(R.color.calendar_yellow));
        style.setBackground(getResources().getDrawable(R.drawable.bg_schedule_style_yellow));
        otherStyle.setTextColor(getResources().getColor(R.color.gray));
        otherStyle.setBackground(getResources().getDrawable(R.drawable.bg_schedule_style_gray));
    }

    /**
     * 刷新显示
     */
    private void refreshDisplay(int style) {
        styleIndex = style;
        takeButton.setText(takeLabel);
        sendButton.setText(sendLabel);

        if(style == 0){
            currentStyle.setText(takeLabel);
            // The arrow is reset to down in both branches because each option click also closes
            // the panel.
            arrowView.setImageResource(R.drawable.schedule_style_down);

            if(!TextUtils.isEmpty(takeString)){
                scheduleEdit.setText(takeString);
            }else {
                scheduleEdit.setText("");
            }
            // In take mode the field only displays takeString and cannot be edited; a null or
            // empty takeString shows an empty field.
            scheduleEdit.setEnabled(false);
        }else {
            currentStyle.setText(sendLabel);
            arrowView.setImageResource(R.drawable.schedule_style_down);
            scheduleEdit.setEnabled(true);
            // Send mode clears the text on every refresh, so calling any setter while in send mode
            // also discards what the user typed.
            scheduleEdit.setText("");
            if(!TextUtils.isEmpty(hintString)){
                scheduleEdit.setHint(hintString);
            }else {
                scheduleEdit.setHint("");
            }
        }
    }

    public String getHintString() {
        return hintString;
    }

    public void setHintString(String hintString) {
        this.hintString = hintString;
        refreshDisplay(styleIndex);
    }

    public String getTakeString() {
        return takeString;
    }

    public void setTakeString(String takeString) {
        this.takeString = takeString;
        refreshDisplay(styleIndex);
    }

    /**
     * 设置两个label
     */
    public void setStyleLabels(String take, String send){
        this.sendLabel = send;
        this.takeLabel = take;
        // Re-renders the current mode so the new labels show on both buttons and on the
        // current-mode label at once.
        refreshDisplay(styleIndex);
    }

    public EditText getScheduleEdit() {
        return scheduleEdit;
    }

    public void setScheduleEdit(EditText scheduleEdit) {
        this.scheduleEdit = scheduleEdit;
    }
}
