/*
 * Composite view holding two number pickers, one for hours and one for minutes, whose entries are
 * caller-supplied strings. setValuesHour and setValuesMinute supply the choices and must run
 * before the current-value setters and getters, which read the stored arrays. Selection works by
 * index into those arrays. The setters find the index whose label matches a zero-padded number,
 * and the getters parse the label at the selected index back to an int.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.telvivo.yzw.R;

/**
 * 时间控件
 */
public class SpecialTimePicker extends FrameLayout {

    private NumberPickerView mPickerHour;
    private NumberPickerView mPickerMinute;
    /**
     * Labels shown by the hour picker; the picker's value is an index into this array.
     */
    private String[] mValuesHour;
    private String[] mValuesMinute;
    private Context mContext;

    public SpecialTimePicker(Context context) {
        this(context, null);
    }

    public SpecialTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.view_special_time_picker, this);

        initHour();
        initMinute();
    }

    private void initHour() {
        mPickerHour = findViewById(R.id.time_hour);
    }

    private void initMinute() {
        mPickerMinute = findViewById(R.id.time_minute);
    }

    public void setValuesHour(String[] values) {
        // Null or empty input is ignored, and the previous values stay in place.
        if (values == null || values.length == 0) {
            return;
        }
        mValuesHour = values;
        mPickerHour.setDisplayedValues(values);
        mPickerHour.setMinValue(0);
        mPickerHour.setMaxValue(mValuesHour.length - 1);
        // Each new array resets the selection to its first entry.
        mPickerHour.setValue(0);
    }

    public void setValuesMinute(String[] values) {
        if (values == null || values.length == 0) {
            return;
        }
        mValuesMinute = values;
        mPickerMinute.setDisplayedValues(values);
        mPickerMinute.setMinValue(0);
        mPickerMinute.setMaxValue(mValuesMinute.length - 1);
        mPickerMinute.setValue(0);
    }

    public void setCurrentHour(int hour) {
        if (mValuesHour == null || mValuesHour.length == 0) {
            return;
        }
        // Pads to two digits so the value matches labels such as "07"; for example, hour 7 becomes
        // "07". If no label matches, the selection stays as it was.
        String value = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        for (int i = 0, length = mValuesHour.length; i < length; i++) {
            if (value.equals(mValuesHour[i])) {
                mPickerHour.setValue(i);
                break;
            }
        }
    }

    public void setCurrentMinute(int minute) {
        if (mValuesMinute == null || mValuesMinute.length == 0) {
            return;
        }
        String value = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        // With five-minute labels, minute 7 yields "07", which is absent, so nothing changes;
        // minute 15 selects index 3.
        for (int i = 0, length = mValuesMinute.length; i < length; i++) {
            if (value.equals(mValuesMinute[i])) {
                mPickerMinute.setValue(i);
                break;
            }
        }
    }

    public int getCurrentHour() {
        try {
            // Parses the selected label; a label that is not a number gives 0.
            return Integer.valueOf(mValuesHour[mPickerHour.getValue()]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getCurrentMinute() {
        try {
            return Integer.valueOf(mValuesMinute[mPickerMinute.getValue()]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
