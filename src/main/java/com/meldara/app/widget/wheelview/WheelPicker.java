/*
 * Shows two string lists, hours and minutes, as the labels of two NumberPickers, and maps each
 * picker's selected index back into its list. setItems must run before the getters, which read
 * those lists. getHour and getMinute recover numbers by keeping only the digits of the selected
 * label.
 */
package com.meldara.app.widget.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.meldara.app.R;

import java.util.List;

/**
 * 时、分两列滚轮，用 item_calendar_wheel 里的两个 NumberPicker
 */
public class WheelPicker {
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private List<String> hours; //如 "10点"
    private List<String> minutes; //如 "30分"

    public WheelPicker(View view) {
        hourPicker = view.findViewById(R.id.wheel_hour);
        minutePicker = view.findViewById(R.id.wheel_minute);
    }

    public void setItems(List<String> hours, List<String> minutes) {
        this.hours = hours;
        this.minutes = minutes;
        fill(hourPicker, hours);
        fill(minutePicker, minutes);
    }

    private void fill(NumberPicker picker, List<String> items) {
        // Clearing the old labels first lets the range change without being checked against a
        // label array of the old length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
    }

    public void setCyclic(boolean cyclic) {
        hourPicker.setWrapSelectorWheel(cyclic);
        minutePicker.setWrapSelectorWheel(cyclic);
    }

    /**
     * @return 如 "10点30分"
     */
    public String getTime() {
        return hours.get(hourPicker.getValue()) + minutes.get(minutePicker.getValue());
    }

    public int getHour() {
        // Strips every non-digit, so "08点" gives 8; a label with no digits would leave an empty
        // string and make parseInt throw.
        return Integer.parseInt(hours.get(hourPicker.getValue()).replaceAll("\\D", ""));
    }

    public int getMinute() {
        return Integer.parseInt(minutes.get(minutePicker.getValue()).replaceAll("\\D", ""));
    }
}
