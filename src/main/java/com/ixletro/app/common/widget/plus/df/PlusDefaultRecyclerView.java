package com.ixletro.app.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.common.widget.recyclerview.LinearLayoutManagerWrapper;

public class PlusDefaultRecyclerView extends PlusRecyclerView {

    RecyclerView contentView2;

    public PlusDefaultRecyclerView(Context context) {
        this(context, null);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shares this layout's attrs and style. The id lets the content be found as
        // plus_content_view.
        contentView2 = new RecyclerView(context, attrs, defStyleAttr);
        contentView2.setId(ResourceIds.IdRes.plus_content_view);
        addView(contentView2, -1, -1);
    }

    @Override
    public final void canLoadMore() {
        super.canLoadMore();
        // contentView2 must exist first. It is created in the constructor, before this can run
        // from inflation.
        setRecycler(contentView2);
        setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
    }

}
