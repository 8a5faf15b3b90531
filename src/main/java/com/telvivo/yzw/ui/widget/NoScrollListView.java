/*
 * ListView that lays out every row at full height instead of scrolling, for nesting inside a
 * scrolling parent; isOnMeasure marks the span from a measure pass to the next layout.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class NoScrollListView extends ListView{
	public boolean isOnMeasure;

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		// Same large AT_MOST height bound as NoScrollGridView, while the caller's width spec
		// passes through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("onLayout", "onLayout");
		// Reset before super.onLayout, so code run during layout sees the flag off.
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}
}
