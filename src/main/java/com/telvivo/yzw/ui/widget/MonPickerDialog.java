/*
 * Date picker dialog cut down to year and month: the title tracks the chosen year and month, and
 * selected fields of the inner DatePicker are hidden. Hiding runs in show(), once the dialog
 * window exists, by searching the decor view for the DatePicker and setting its private field
 * views to GONE through reflection. hideWhich() sets which fields hide and must be called before
 * showing; by default only the day field hides.
 */
package com.telvivo.yzw.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.lang.reflect.Field;

//日历控件 精确到月
public class MonPickerDialog extends DatePickerDialog {
	/**
	 * Private field names looked up in the platform DatePicker; each pair covers two naming
	 * schemes, and hideView accepts whichever name the runtime class declares.
	 */
	final String DAY_FROYO = "mDayPicker";
	final String DAY_ICS = "mDaySpinner";
	final String MONTH_FROYO = "mMonthPicker";
	final String MONTH_ICS = "mMonthSpinner";
	final String YEAR_FROYO = "mYearPicker";
	final String YEAR_ICS = "mYearSpinner";
	private int choicedYear;
	private int choiceMonth;
	private boolean isHideYear = false;
	private boolean isHideMonth = false;
	/**
	 * The day field is hidden by default, so a plain show() gives a year-month picker.
	 */
	private boolean isHideDay = true;

	public MonPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, listener, year, monthOfYear, dayOfMonth);
		// monthOfYear is zero-based as in DatePicker, so a value of 0 appears as month 1.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
		// Also hides the third child of the picker's first nested group, if one exists, at
		// construction time and regardless of the hideWhich flags.
		if (((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0))
				.getChildAt(2) != null){
		((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2)
				.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDateChanged(DatePicker picker, int year, int month, int day) {
		super.onDateChanged(picker, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
		// Keeps the latest selection in fields, with the month still zero-based.
		this.choicedYear = year;
		this.choiceMonth = month;
	}

	/**
	 * Depth-first search that returns the first DatePicker found in child order, or null if group
	 * is null or holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	private void doHide() {
		// Searches the live window instead of calling getDatePicker(); if dp is null, hideView's
		// catch-all prints the exception and nothing is hidden.
		DatePicker dp = findDatePicker((ViewGroup) this.getWindow().getDecorView());
		if(isHideYear)
			hideView(dp, YEAR_FROYO, YEAR_ICS);
		if(isHideMonth)
			hideView(dp, MONTH_FROYO, MONTH_ICS);
		if(isHideDay)
			hideView(dp, DAY_FROYO, DAY_ICS);
	}

	private void hideView(DatePicker dp, String pickerName, String spinnerName) {
		try {
			Field pickerField = null;
			// getDeclaredFields sees only fields declared on dp's exact runtime class, not
			// inherited ones; if no name matches, nothing hides and no error is raised.
			Field[] fields = dp.getClass().getDeclaredFields();
			for (Field field : fields) {
				String name = field.getName();
				if (pickerName.equals(name) || spinnerName.equals(name)) {
					pickerField = field;
					break;
				}
			}
			if (pickerField != null) {
				pickerField.setAccessible(true);
				View pickerView = (View) pickerField.get(dp);
				pickerView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		// super.show() must run first so the decor view and its DatePicker exist before doHide
		// searches them.
		super.show();
		if(isHideDay || isHideMonth || isHideYear)
			doHide();
	}
	
	/**
	 * 不在显示中，设置隐藏参数，否者无效
	 * @param hideYear
	 * @param hideMonth
	 * @param hideDay
	 */
	public void hideWhich(boolean hideYear, boolean hideMonth, boolean hideDay){
		// Flags change only while the dialog is hidden; a call on a showing dialog is ignored.
		if(isShowing())
			return;
		this.isHideYear = hideYear;
		this.isHideMonth = hideMonth;
		this.isHideDay = hideDay;
	}

}
