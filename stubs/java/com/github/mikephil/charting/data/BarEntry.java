// Stand-in for MPAndroidChart 3.0.x's BarEntry: one bar's (x, y).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
