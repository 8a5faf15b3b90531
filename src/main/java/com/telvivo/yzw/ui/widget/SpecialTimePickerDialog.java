/*
 * Alert dialog hosting a SpecialTimePicker with a fixed 24-hour list and either five-minute or
 * quarter-hour minute steps, plus cancel and confirm buttons. initView fills both pickers before
 * the view is attached. Callers can then preselect a time with updateTime, setHour or setMinute.
 * Confirm dismisses the dialog and reports the picker's hour and minute to the listener; cancel
 * calls cancel() without a callback.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.yzw.R;

/**
 * 时间选择对话框
 */
public class SpecialTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private Context mContext;
    private SpecialTimePicker mTimePicker;

    /**
     * When true the minute picker offers quarter-hour steps; otherwise it offers five-minute
     * steps.
     */
    private boolean specialMinOffSet;

    private static final String[] TIME_HOUR = {
            "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"
    };

    private static final String[] TIME_MINUTE = {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"
    };


    /**
     * 一刻钟间隔的分钟值
     */
    private static final String[] TIME_MINUTE_SPECIAL = {
            "00", "15", "30", "45"
    };

    public SpecialTimePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    public SpecialTimePickerDialog(Context context, boolean specialMinOffSet) {
        super(context);
        // Assigned ahead of initView so the choice of minute list sees it; the one-argument
        // constructor leaves it false and gets five-minute steps.
        this.specialMinOffSet = specialMinOffSet;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_special_time_picker_dialog, null);

        mTimePicker = root.findViewById(R.id.timePicker);
        setValuesHour(TIME_HOUR);
        if (specialMinOffSet) {
            setValuesMinute(TIME_MINUTE_SPECIAL);
        } else {
            setValuesMinute(TIME_MINUTE);
        }
        setView(root);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);
    }

    public void setValuesHour(String[] values) {
        mTimePicker.setValuesHour(values);
    }

    public void setValuesMinute(String[] values) {
        mTimePicker.setValuesMinute(values);
    }

    /**
     * Values must match a list entry after zero padding. For example, updateTime(9, 20) selects
     * "09" and "20", while minute 20 is ignored under quarter-hour steps.
     */
    public void updateTime(int hour, int minute) {
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
    }

    public void setHour(int hour) {
        mTimePicker.setCurrentHour(hour);
    }

    public void setMinute(int minute) {
        mTimePicker.setCurrentMinute(minute);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Dismisses first, then reports the selected hour and minute as parsed from their
                // labels.
                dismiss();
                if (mOnTimeSetListener != null) {
                    mOnTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Uses cancel() rather than dismiss(), so any cancel listener set on the dialog
                // also fires.
                cancel();
                break;
        }
    }

    private OnTimeSetListener mOnTimeSetListener;

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        mOnTimeSetListener = listener;
    }

    public interface OnTimeSetListener {
        void onTimeSet(SpecialTimePicker picker, int hour, int minute);
    }
}
