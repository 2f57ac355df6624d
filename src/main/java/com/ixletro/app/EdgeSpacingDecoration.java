/*
 * RecyclerView item decoration that pads only the items in one edge row. It reads span count, the
 * reverse flag and orientation once from the layout manager at construction. The public vertical
 * flag chooses which row is padded and which sides get the padding, while the layout's own
 * orientation chooses whether topSpacing or sideSpacing is used.
 */
package com.ixletro.app;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Adds spacing to the first row (vertical) or last row (horizontal), honouring reverse and
 * orientation.
 */
public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    RecyclerView.LayoutManager layoutManager;
    public int sideSpacing;
    public int topSpacing;
    /**
     * Stays 1 for any other layout manager, which also leaves reverseLayout and
     * verticalOrientation false.
     */
    private int spanCount = 1;
    private boolean reverseLayout;
    private boolean verticalOrientation;
    public boolean vertical = true;

    public EdgeSpacingDecoration(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first; otherwise
        // its span count would be read as 1.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            this.spanCount = gridLayoutManager.getSpanCount();
            this.reverseLayout = gridLayoutManager.getReverseLayout();
            this.verticalOrientation = gridLayoutManager.getOrientation() == RecyclerView.VERTICAL;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            this.spanCount = 1;
            this.reverseLayout = linearLayoutManager.getReverseLayout();
            this.verticalOrientation = linearLayoutManager.getOrientation() == RecyclerView.VERTICAL;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            this.spanCount = staggeredGridLayoutManager.getSpanCount();
            this.reverseLayout = staggeredGridLayoutManager.getReverseLayout();
            this.verticalOrientation = staggeredGridLayoutManager.getOrientation() == RecyclerView.VERTICAL;
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        boolean appendOffset;
        if (vertical) {
            // first row
            int position = parent.getChildLayoutPosition(view);
            appendOffset = position < spanCount;
        } else {
            // last row
            int itemCount = layoutManager.getItemCount();
            int remainder;
            // Works out how many items sit in the last row. With span 3, 10 items give remainder 1
            // and lastToSpan 9, while 9 items give 0, which is bumped to 3, making lastToSpan 6.
            if (itemCount > 0 && spanCount > 1) {
                remainder = itemCount % spanCount;
                if (remainder == 0) remainder = spanCount;
            } else {
                // With one span, or no items, only the final position is treated as the last row.
                remainder = 1;
            }
            int lastToSpan = itemCount - remainder;
            int position = parent.getChildLayoutPosition(view);
            appendOffset = position >= lastToSpan;
        }
        int vIndent = 0;
        int hIndent = 0;
        // Only one spacing applies: topSpacing with verticalOrientation, sideSpacing otherwise, never
        // both.
        if (appendOffset && verticalOrientation) {
            vIndent = topSpacing;
        }

        if (appendOffset && !verticalOrientation) {
            hIndent = sideSpacing;
        }

        // Sides are mirrored under reverseLayout so the padding stays on the visual edge.
        // First-row mode writes top/left normally and bottom/right when reversed; last-row mode
        // does the opposite.
        if (vertical) {
            if (!reverseLayout) {
                outRect.top = vIndent;
                outRect.left = hIndent;
            } else {
                outRect.bottom = vIndent;
                outRect.right = hIndent;
            }
        } else {
            if (!reverseLayout) {
                outRect.bottom = vIndent;
                outRect.right = hIndent;
            } else {
                outRect.top = vIndent;
                outRect.left = hIndent;
            }
        }
    }
}
