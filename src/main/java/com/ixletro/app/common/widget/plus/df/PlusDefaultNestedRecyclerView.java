/*
 * Default refresh layout that adds a NestedScrollView filling the whole layout, built with the
 * same attributes and style as the layout itself. It is added after the parent constructor has
 * installed the header and state views, so it comes last in the child order.
 */
package com.ixletro.app.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class PlusDefaultNestedRecyclerView extends PlusDefaultFrameLayout {

    private NestedScrollView nestedScrollView;

    public PlusDefaultNestedRecyclerView(Context context) {
        this(context, null);
    }

    public PlusDefaultNestedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultNestedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nestedScrollView = new NestedScrollView(context, attrs, defStyleAttr);
        addView(nestedScrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

}
