// Stand-in for MPAndroidChart 3.0.x's Description: the chart's corner text (only its enabled flag is used).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
