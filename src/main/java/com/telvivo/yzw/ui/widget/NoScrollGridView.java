/*
 * GridView that measures to its full content height instead of scrolling, for use inside another
 * scrolling parent. Each measure pass replaces the height constraint with a very large AT_MOST
 * bound and sets isOnMeasure, which the next layout pass clears.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	/**
	 * Public flag that is true from the start of onMeasure until the next onLayout, so other code
	 * can tell a measure pass from a real layout.
	 */
	public boolean isOnMeasure;
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // MAX_VALUE>>2 is the largest size that fits in a MeasureSpec's 30 size bits, because the
         // top two bits hold the mode; AT_MOST lets the grid take all the height its rows need.
         int expandSpec = MeasureSpec.makeMeasureSpec(
                       Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
         isOnMeasure = true;
         super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    // 冻结标志
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Cleared before super, so work done during layout sees measuring as finished.
    	isOnMeasure = false;
    	super.onLayout(changed, l, t, r, b);
    }
    
}
