/*
 * RecyclerView that always measures to its full content height under a very large AT_MOST bound,
 * so an outer scrolling container scrolls instead of this list. Unlike the grid and list variants,
 * it keeps no measuring flag.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Only the height spec is replaced, with a bound of 536870911 pixels (2^29 - 1), so in
         // practice content height is never capped.
         int expandSpec = MeasureSpec.makeMeasureSpec(
                       Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
         super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
