/*
 * A LinearLayoutManager that turns off predictive item animations and catches any
 * IndexOutOfBoundsException thrown while laying out children, printing its stack trace instead of
 * letting it reach the caller.
 */
package com.ixletro.app.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView skips the extra pre-layout pass it runs for predictive
        // animations with this manager.
        return false;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed layout pass ends here, so the children may stay partly laid out until the
            // next layout.
            e.printStackTrace();
        }
    }
}
