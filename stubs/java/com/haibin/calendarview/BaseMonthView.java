// Stand-in for haibin CalendarView's BaseMonthView: one month page's day cells (with leading/trailing days), paints and taps.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMonthView extends View {
    CalendarView mDelegate;
    protected List<Calendar> mItems;
    protected int mYear;
    protected int mMonth;
    protected int mLineCount;
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();

    public BaseMonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint};
        for (Paint p : texts) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(16 * density);
        }
        Paint[] lunars = {mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint};
        for (Paint p : lunars) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(10 * density);
        }
        mCurMonthTextPaint.setColor(0xff333333);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mSchemeTextPaint.setColor(0xff333333);
        mSelectTextPaint.setColor(0xffffffff);
        mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
        mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        mSchemeLunarTextPaint.setColor(0xffcfcfcf);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xff0075ff);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xffff9c00);
    }

    /** Fills the page for year/month: whole weeks from Sunday, days of other months flagged. */
    final void setup(CalendarView delegate, int year, int month) {
        mDelegate = delegate;
        mYear = year;
        mMonth = month;
        mItems = monthItems(year, month);
        mLineCount = mItems.size() / 7;
    }

    static List<Calendar> monthItems(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Weeks always start on Sunday, and only as many rows as the month spans are built, four
        // to six; the library's month view takes its week start from settings and by default lays
        // out six rows.
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (lead + days + 6) / 7 * 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            items.add(Calendar.of(c, c.get(java.util.Calendar.MONTH) == month - 1));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    public List<Calendar> getmItems() {
        return mItems;
    }

    protected boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.getSelectedCalendar());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0 && mItems != null) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < mItems.size()) {
                performClick();
                mDelegate.onDayClicked(mItems.get(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
