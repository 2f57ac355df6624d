package com.ixletro.app;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical list: sideSpacing left and right of every row, itemSpacing between two
 * rows, edgeSpacing above the first row and below the last.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int sideSpacing;
    private final int itemSpacing;
    private final int edgeSpacing;

    public SpacingItemDecoration(int spacing) {
        this(spacing, spacing, spacing);
    }

    public SpacingItemDecoration(int sideSpacing, int itemSpacing, int edgeSpacing) {
        this.sideSpacing = sideSpacing;
        this.itemSpacing = itemSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = sideSpacing;
        outRect.right = sideSpacing;
        outRect.top = position == 0 ? edgeSpacing : itemSpacing;
        outRect.bottom = position == count - 1 ? edgeSpacing : 0;
    }
}
