/*
 * Draws one drawable as a grid divider. Each item reserves the drawable's width on its right and
 * its height below, and onDraw paints into those gaps.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的分割线：每项的右边和下边画drawable
 */
public class DividerGridItemDecoration2 extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerGridItemDecoration2(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The bottom bar reaches past the right edge by the drawable width, so it also fills
            // the corner where the two bars meet.
            mDivider.setBounds(child.getLeft() - params.leftMargin, bottom, right + mDivider.getIntrinsicWidth(), bottom + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
            mDivider.setBounds(right, child.getTop() - params.topMargin, right + mDivider.getIntrinsicWidth(), bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, including the last column and row, so the grid also
        // has a divider on its outer right and bottom.
        outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
    }
}
