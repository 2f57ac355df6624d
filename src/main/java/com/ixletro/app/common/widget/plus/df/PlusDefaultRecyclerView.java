/*
 * Default recycler layout that creates its own RecyclerView, tags it with the content id and adds
 * it to fill the layout. Its canLoadMore override hands that RecyclerView and a
 * LinearLayoutManagerWrapper to the parent's setRecycler and setLayoutManager.
 */
package com.ixletro.app.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.common.widget.recyclerview.LinearLayoutManagerWrapper;

public class PlusDefaultRecyclerView extends PlusRecyclerView {

    RecyclerView recyclerView;

    public PlusDefaultRecyclerView(Context context) {
        this(context, null);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built with this layout's own attributes and style, so the same XML attributes reach both
        // views.
        recyclerView = new RecyclerView(context, attrs, defStyleAttr);
        recyclerView.setId(ResourceIds.IdRes.plus_content_view);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void canLoadMore() {
        super.canLoadMore();
        // recyclerView must exist first. It is created in the constructor, before this can run
        // from inflation.
        setRecycler(recyclerView);
        // Runs after setRecycler, and each call builds a new layout manager.
        setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
    }

}
