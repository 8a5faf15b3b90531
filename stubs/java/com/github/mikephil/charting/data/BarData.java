// Stand-in for MPAndroidChart 3.0.x's BarData: the data sets of a bar chart, the bar width and the y range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;
    private float mYMax;
    private float mYMin;

    public BarData(BarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    /** Recomputes the y range after values changed. */
    public void notifyDataChanged() {
        mYMax = 0;
        mYMin = 0;
        for (BarDataSet set : mDataSets) {
            for (BarEntry e : set.getValues()) {
                mYMax = Math.max(mYMax, e.getY());
                mYMin = Math.min(mYMin, e.getY());
            }
        }
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin() {
        return mYMin;
    }
}
