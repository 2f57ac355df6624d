/*
 * Pull-to-refresh layout that fills the canRefresh hook with a default header plus loading, empty
 * and error views inflated from fixed layouts. Because PlusFrameLayout's constructor calls this
 * hook, every instance gets these views during construction and starts with all three overlays
 * hidden, matching the None state.
 */
package com.ixletro.app.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.common.widget.plus.PlusFrameLayout;

public class PlusDefaultFrameLayout extends PlusFrameLayout {
    public PlusDefaultFrameLayout(Context context) {
        super(context);
    }

    public PlusDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusDefaultFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void canRefresh() {
        super.canRefresh();
        LayoutInflater.from(getContext());
        setHeaderView(new PlusDefaultHeaderView(getContext()));
        LayoutInflater.from(getContext());
// 加载中
        View loadingView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.plus_frame_refresh_loading, this, false);
        if (loadingView != null) {
            setLoadingView(loadingView);
        }
// 空
        View emptyView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.plus_frame_refresh_empty, this, false);
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
// 错误
        View errorView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.plus_frame_refresh_error, this, false);
        if (errorView != null) {
            setErrorView(errorView);
        }
        // Hides the three overlays directly, without touching loadingState, which stays None.
        isAtTop();
        hideEmpty();
        hideError();
    }

}
