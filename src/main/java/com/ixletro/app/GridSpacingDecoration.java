/*
 * Item decoration that shares a gap evenly between grid columns and adds edge spacing between
 * rows, using each item's adapter position.
 */
package com.ixletro.app;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 2;
    private int spacing;
    private boolean includeEdge;
    private int edgeSpacing;

    public GridSpacingDecoration(int edgeSpacing) {
        // The char literal selects the private six-column constructor, not the byte one.
        this(edgeSpacing, '\0');
    }

    public GridSpacingDecoration(int spacing, byte tag) {
        this.spacing = spacing;
        this.edgeSpacing = spacing;
        this.includeEdge = true;
    }

    // List layout: six columns, no horizontal spacing.
    private GridSpacingDecoration(int edgeSpacing, char tag) {
        this.spanCount = 6;
        this.spacing = 0;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = false;
    }


    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spacing 30 and span 2: column 0 gets left 30 and right 15, and column 1
            // gets left 15 and right 30. Inner gaps total 30 and the outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = edgeSpacing;
            }
            outRect.bottom = edgeSpacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // In this mode the first row gets no top offset; every later row gets edgeSpacing
            // above it.
            if (position >= spanCount) {
                outRect.top = edgeSpacing;
            }
        }
    }
}
