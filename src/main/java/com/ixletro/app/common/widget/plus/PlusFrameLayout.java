/*
 * Pull-to-refresh container that layers optional loading, empty and error views over its content
 * and switches their visibility from a LoadStatus value. The constructor runs the canRefresh hook
 * and then enables refresh, and onFinishInflate runs the canLoadMore hook, so subclasses install
 * their views from those hooks. setLoadingState stores the state and hands it to
 * applyLoadingState, which drives the small show and hide helpers. Each helper skips a null view
 * and only calls setVisibility when the visibility would actually change.
 */
package com.ixletro.app.common.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixletro.app.EmptyMarker;
import com.ixletro.app.LoadStatus;
import com.ixletro.app.RequestType;
import com.ixletro.app.ResourceIds;

public class PlusFrameLayout extends PlusRefreshLayout {
    /**
     * Overlay views; each stays null until its setter receives a non-null view, and every show or
     * hide helper skips a null one.
     */
    protected View errorView;
    protected View emptyView;
    protected View loadingView;

    /**
     * Starts as Get and nothing in this class reassigns it; getLoadingType only reads it.
     */
    private RequestType loadingType = RequestType.Get;
    /**
     * None until the first setLoadingState call; it is stored before being applied.
     */
    private LoadStatus loadingState = LoadStatus.None;

    public PlusFrameLayout(Context context) {
        this(context, null);
    }

    public PlusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // canRefresh runs before any subclass constructor body, so an override sees subclass
        // fields still unassigned and may rely only on fields of this class and its parents.
        canRefresh();
        setRefreshEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // canLoadMore runs once the XML children are inflated, so an override can find views
        // declared in the layout; a view built purely in code never receives this call, and the
        // hook then does not run.
        canLoadMore();
    }

    protected void canRefresh() {

    }

    public void canLoadMore() {

    }

    /**
     * Replaces any previous header, gives the new one the fixed header id and adds it full width
     * with wrapped height; a null view throws NullPointerException at setId.
     */
    public void setHeaderView(View view) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = view;
        headerView.setId(ResourceIds.IdRes.plus_refresh_header);
        addView(this.headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same replacement as setHeaderView, using the footer id.
     */
    public void setFooterView(View view) {
        if (this.footerView != null) {
            removeView(this.footerView);
        }
        this.footerView = view;
        footerView.setId(ResourceIds.IdRes.plus_refresh_footer);
        addView(this.footerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Removes the current empty view, then adds a non-null replacement that fills the layout. With
     * null the old view leaves the layout but the field still refers to it.
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        if (view != null) {
            emptyView = view;
            addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Same replace-then-add pattern as setEmptyView.
     */
    public void setErrorView(View view) {
        if (errorView != null) {
            removeView(errorView);
        }
        if (view != null) {
            errorView = view;
            addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Same replace-then-add pattern as setEmptyView.
     */
    public void setLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        if (view != null) {
            loadingView = view;
            addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public View getErrorView() {
        return errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    private static void onErrorClick(EmptyMarker emptyMarker, View view) {
    }

    /**
     * Stores the marker in scrollCallback and, only when an error view is already set, attaches a
     * click listener to it; calling setErrorView afterwards leaves the new view without that
     * listener.
     */
    public void setOnErrorListener(@NonNull final EmptyMarker emptyMarker) {
        scrollCallback = emptyMarker;
        if (errorView != null)
            errorView.setOnClickListener(v -> onErrorClick(emptyMarker, v));
    }

    /**
     * Applies immediately, so the views must already be set for the change to show; a null state
     * is stored and then throws inside applyLoadingState.
     */
    public void setLoadingState(LoadStatus loadingState) {
        this.loadingState = loadingState;
        applyLoadingState(this.loadingState);
    }

    public LoadStatus getLoadingState() {
        return loadingState;
    }

    public RequestType getLoadingType() {
        return loadingType;
    }

    /**
     * Only Loading shows the loading view; every other state hides it through isAtTop. Only Empty
     * shows the empty view, and only Error shows the error view through isAtBottom. A null state
     * throws NullPointerException at the switch.
     */
    protected void applyLoadingState(LoadStatus loadingState) {
        switch (loadingState) {
            case None:
                isAtTop();
                hideEmpty();
                hideError();
                break;
            case Empty:
                isAtTop();
                showEmpty();
                hideError();
                break;
            case Error:
                isAtTop();
                hideEmpty();
                isAtBottom();
                break;
            case Loading:
                showLoading();
                hideEmpty();
                hideError();
                break;
            case NoMore:
                isAtTop();
                hideEmpty();
                hideError();
                break;
        }
    }

    /**
     * Hides the loading view. Like the other helpers it is synchronized on this layout and only
     * touches the view when its visibility differs.
     */
    protected synchronized final void isAtTop() {
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private synchronized void showLoading() {
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the error view; applyLoadingState calls it only for Error.
     */
    protected synchronized final void isAtBottom() {
        if (errorView != null && errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    protected synchronized final void hideError() {
        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
    }

    private synchronized void showEmpty() {
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected synchronized final void hideEmpty() {
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

}
