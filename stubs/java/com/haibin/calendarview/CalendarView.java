// Stand-in for haibin CalendarView: a month calendar over a date range (week bar + month pages), selection, scheme dates and listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private Calendar mMin = Calendar.of(1971, 1, 1);
    private Calendar mMax = Calendar.of(2055, 12, 31);
    private Calendar mSelected;
    private boolean mOnlyCurrent;
    private Map<String, Calendar> mSchemeDates;
    private Class<?> mMonthViewClass = DefaultMonthView.class;
    private final int mItemHeight;
    private final MonthViewPager mMonthPager;
    private int mCurrentPage;
    private boolean mResetting;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /** The month view class may be named by the layout's app:month_view attribute. */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (50 * density);
        // Only app:month_view is read here, whereas the library's CalendarView also takes
        // attributes such as the day height and the year range from the layout; this stub ignores
        // those and keeps 50dp rows and the range 1971 to 2055.
        String monthView = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "month_view");
        if (monthView != null && monthView.length() > 0) {
            try {
                mMonthViewClass = Class.forName(monthView);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("month_view " + monthView, e);
            }
        }
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xff333333);
            tv.setText(name);
            weekBar.addView(tv, new LayoutParams(0, (int) (40 * density), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSelected = clamp(today());
        mMonthPager = new MonthViewPager(context, this);
        addView(mMonthPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCurrentPage = pageOf(mSelected);
        mMonthPager.setCurrentItem(mCurrentPage, false);
    }

    // ---- range and pages

    private static Calendar today() {
        return Calendar.of(java.util.Calendar.getInstance(), true);
    }

    private Calendar clamp(Calendar c) {
        return c.compareTo(mMin) < 0 ? mMin : c.compareTo(mMax) > 0 ? mMax : c;
    }

    private boolean isInRange(Calendar c) {
        return c.compareTo(mMin) >= 0 && c.compareTo(mMax) <= 0;
    }

    int getMonthCount() {
        return (mMax.getYear() - mMin.getYear()) * 12 + mMax.getMonth() - mMin.getMonth() + 1;
    }

    private int pageOf(Calendar c) {
        return (c.getYear() - mMin.getYear()) * 12 + c.getMonth() - mMin.getMonth();
    }

    int[] monthOfPage(int page) {
        int m = mMin.getMonth() - 1 + page;
        return new int[]{mMin.getYear() + m / 12, m % 12 + 1};
    }

    int getCalendarItemHeight() {
        return mItemHeight;
    }

    boolean isOnlyCurrentMode() {
        return mOnlyCurrent;
    }

    BaseMonthView newMonthView() {
        try {
            return (BaseMonthView) mMonthViewClass.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mMonthViewClass, e);
        }
    }

    /** The cell shown for this day on its month's page, so what callers set on cells is what they get back. */
    private Calendar cellOf(Calendar c) {
        BaseMonthView view = mMonthPager.findViewWithTag(pageOf(c));
        if (view != null && view.getmItems() != null) {
            for (Calendar item : view.getmItems()) {
                if (item.isCurrentMonth() && item.equals(c)) {
                    return item;
                }
            }
        }
        return c;
    }

    void applyScheme(Calendar cell) {
        Calendar scheme = mSchemeDates == null ? null : mSchemeDates.get(cell.toString());
        cell.setScheme(scheme == null ? null : scheme.getScheme());
    }

    private void refresh() {
        for (int i = 0; i < mMonthPager.getChildCount(); i++) {
            mMonthPager.getChildAt(i).invalidate();
        }
    }

    /** A swipe or scrollToPre/Next reached another month: select today there, else its first day. */
    void onMonthPageSelected(int page) {
        if (page == mCurrentPage || mResetting) {
            return;
        }
        mCurrentPage = page;
        int[] ym = monthOfPage(page);
        Calendar today = today();
        Calendar target = today.getYear() == ym[0] && today.getMonth() == ym[1] ? today : Calendar.of(ym[0], ym[1], 1);
        mSelected = cellOf(clamp(target));
        refresh();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(ym[0], ym[1]);
        }
    }

    void onDayClicked(Calendar cell) {
        if (!cell.isCurrentMonth() && mOnlyCurrent) {
            return;
        }
        if (!isInRange(cell)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(cell);
            }
            return;
        }
        mSelected = cell;
        int page = pageOf(cell);
        boolean monthChanged = page != mCurrentPage;
        if (monthChanged) {
            mCurrentPage = page;
            mMonthPager.setCurrentItem(page, false);
            mSelected = cellOf(cell);
        }
        refresh();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, true);
        }
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(cell.getYear(), cell.getMonth());
        }
    }

    // ---- calls

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMin = Calendar.of(minYear, minYearMonth, minYearDay);
        mMax = Calendar.of(maxYear, maxYearMonth, maxYearDay);
        mSelected = clamp(mSelected);
        mCurrentPage = pageOf(mSelected);
        resetPages();
    }

    /** Rebuilds the pages and shows the current one without reporting a month change. */
    private void resetPages() {
        mResetting = true;
        mMonthPager.getAdapter().notifyDataSetChanged();
        mMonthPager.setCurrentItem(mCurrentPage, false);
        mResetting = false;
    }

    public void setOnlyCurrentMode() {
        mOnlyCurrent = true;
        refresh();
    }

    public void setMonthView(Class<?> cls) {
        mMonthViewClass = cls;
        resetPages();
    }

    /** Goes to the day's month and selects it; days outside the range are ignored. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar c = Calendar.of(year, month, day);
        if (!isInRange(c)) {
            return;
        }
        int page = pageOf(c);
        boolean monthChanged = page != mCurrentPage;
        mCurrentPage = page;
        mMonthPager.setCurrentItem(page, false);
        mSelected = cellOf(c);
        refresh();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay());
    }

    public void scrollToPre() {
        if (mCurrentPage > 0) {
            mMonthPager.setCurrentItem(mCurrentPage - 1, false);
        }
    }

    public void scrollToNext() {
        if (mCurrentPage < getMonthCount() - 1) {
            mMonthPager.setCurrentItem(mCurrentPage + 1, false);
        }
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public Calendar getMaxRangeCalendar() {
        return Calendar.of(mMax.getYear(), mMax.getMonth(), mMax.getDay());
    }

    /** The cells of the month shown, days of the next and previous months included. */
    public List<Calendar> getCurrentMonthCalendars() {
        BaseMonthView view = mMonthPager.findViewWithTag(mCurrentPage);
        if (view != null && view.getmItems() != null) {
            return view.getmItems();
        }
        int[] ym = monthOfPage(mCurrentPage);
        return BaseMonthView.monthItems(ym[0], ym[1]);
    }

    /** Sunday to Saturday of the selected day's week. */
    public List<Calendar> getCurrentWeekCalendars() {
        java.util.Calendar c = mSelected.toJava();
        c.add(java.util.Calendar.DAY_OF_MONTH, -mSelected.getWeek());
        List<Calendar> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(Calendar.of(c, c.get(java.util.Calendar.MONTH) == mSelected.getMonth() - 1));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    /** Days marked with a scheme, keyed by Calendar.toString(); an empty map clears the marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates;
        refresh();
    }

    public MonthViewPager getMonthViewPager() {
        return mMonthPager;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }
}
