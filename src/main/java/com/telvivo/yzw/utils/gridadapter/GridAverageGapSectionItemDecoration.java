/*
 * Computes per-item offsets for a GridLayoutManager list whose full-width items act as section
 * headers. For the other items it splits the horizontal padding so that each cell in a row gets
 * the same total, which keeps the columns equal. The top offset depends on whether the item's row
 * opens a section. Values in dp are converted with the display density on every call.
 */
package com.telvivo.yzw.utils.gridadapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组网格的等间距装饰：整行的项（分组标题）不加间距；每组内各列宽度相同，
 * 列间距gapHorizontalDp，左右边距sectionEdgeHPaddingDp；行间距gapVerticalDp，每组首行上边距sectionEdgeVPaddingDp
 */
public class GridAverageGapSectionItemDecoration extends RecyclerView.ItemDecoration {

    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float sectionEdgeHPaddingDp;
    private final float sectionEdgeVPaddingDp;

    public GridAverageGapSectionItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.sectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        this.sectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other layout managers get no offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        // Full-width header items keep outRect as it was passed in.
        if (lookup.getSpanSize(position) == spanCount) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        int gap = (int) (gapHorizontalDp * density);
        int edge = (int) (sectionEdgeHPaddingDp * density);
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        // 每项分到的左右间距之和相同，各列宽度因此相同
        int each = (2 * edge + (spanCount - 1) * gap) / spanCount;
        // With 3 spans, edge 16 and gap 8 px, each is (32+16)/3 = 16, so the columns get
        // left/right of 16/0, 8/8 and 0/16; neighbouring cells add up to the gap of 8 and the
        // outer edges stay 16. When the sum does not divide evenly, integer division rounds each
        // down.
        outRect.left = edge + spanIndex * (gap - each);
        outRect.right = each - outRect.left;

        // Going back spanIndex positions reaches the row's first item when each item takes one
        // span; the item before that is either a header, which makes this a section's first row,
        // or part of the previous row.
        int prev = position - spanIndex - 1;
        boolean firstRow = prev < 0 || lookup.getSpanSize(prev) == spanCount;
        outRect.top = (int) ((firstRow ? sectionEdgeVPaddingDp : gapVerticalDp) * density);
    }
}
