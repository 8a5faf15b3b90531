// Stand-in for MPAndroidChart 3.0.x's BarChart: a plain renderer drawing the bars, value texts, grid and axis labels; no gestures.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws only the first data set, the left axis grid and labels, and the x labels along the bottom
 * edge; the description, legend, right axis labels and x axis position are kept but never drawn,
 * whereas MPAndroidChart renders all data sets and these parts.
 */
public class BarChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private boolean mDrawBarShadow;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private float mPhaseX = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Stored but never read, so no shadow is drawn behind the bars, unlike MPAndroidChart with
     * this enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * The touch, drag, scale and pinch flags are only stored; this stub handles no gestures, while
     * MPAndroidChart pans and zooms by touch when they are on.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Bars appear from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, whereas MPAndroidChart shows its no-data text.
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        BarDataSet set = mData.getDataSetByIndex(0);
        int count = set.getEntryCount();
        if (count == 0 || !set.isVisible()) {
            return;
        }
        float left = mAxisLeft.isEnabled() ? dp(30) : dp(8);
        float right = getWidth() - (mAxisRight.isEnabled() ? dp(30) : dp(8));
        float top = dp(10);
        float bottom = getHeight() - (mXAxis.isEnabled() ? dp(mXAxis.getTextSize() + 8) : dp(4));
        mViewPortHandler.getContentRect().set(left, top, right, bottom);

        float min = mAxisLeft.getAxisMinimum(Math.min(0f, mData.getYMin()));
        float max = mData.getYMax() * (1 + mAxisLeft.getSpaceTop() / 100f);
        float step = Math.max(mAxisLeft.getGranularity(), (float) Math.ceil((max - min) / (mAxisLeft.getLabelCount() - 1)));
        max = Math.max(max, min + step * (mAxisLeft.getLabelCount() - 1));

        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
            float value = min + i * step;
            float y = bottom - (value - min) / (max - min) * (bottom - top);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mPaint.setColor(mAxisLeft.getTextColor());
                canvas.drawText(mAxisLeft.getFormattedLabel(value), left - dp(4), y + dp(3), mPaint);
            }
        }

        float unit = (right - left) / count;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float cx = left + unit * (i + 0.5f);
            if (mXAxis.isEnabled()) {
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextSize(dp(mXAxis.getTextSize()));
                canvas.drawText(mXAxis.getFormattedLabel(set.getEntryForIndex(i).getX()), cx, getHeight() - dp(4), mPaint);
            }
            if ((i + 1) > count * mPhaseX + 0.5f) {
                continue;
            }
            BarEntry e = set.getEntryForIndex(i);
            float half = unit * mData.getBarWidth() / 2;
            float y = bottom - (e.getY() - min) / (max - min) * (bottom - top);
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(cx - half, y, cx + half, bottom, mPaint);
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, 0, mViewPortHandler) : String.valueOf(e.getY());
                canvas.drawText(text, cx, y - dp(3), mPaint);
            }
        }
    }
}
