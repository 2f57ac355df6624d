/*
 * Wraps a RecyclerView, supplied through setRecycler, together with an optional load-more footer
 * view. canRefresh finds or creates the footer, and setLayoutManager then binds it to the list: it
 * copies the manager's reverse and orientation flags, installs a spacing decoration sized to the
 * footer, and registers the footer's scroll and child-attach listeners. applyLoadingState turns
 * each load status and request type into footer lifecycle calls (onStart, onStop, onPause,
 * onResume, onDestroy) through the StateListener interface. setRecycler has to come before
 * setAdapter and setLayoutManager, or those two do nothing. canRefresh has to come before
 * setLayoutManager and setOnLoadMoreListener, or the footer is not wired.
 */
package com.ixletro.app.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.app.Log2;
import com.ixletro.app.LoadStatus;
import com.ixletro.app.LoadMoreListener;
import com.ixletro.app.RequestType;
import com.ixletro.app.ResourceIds;
import com.ixletro.app.EdgeSpacingDecoration;
import com.ixletro.app.StateListener;
import com.ixletro.app.common.widget.plus.PlusRecyclerDecorationView;
import com.ixletro.app.common.widget.recyclerview.adapter.AdapterPlus;

public class PlusRecyclerView extends PlusDefaultFrameLayout {

    /**
     * Null until setRecycler supplies a list; setAdapter and setLayoutManager skip their work
     * while it is null.
     */
    private RecyclerView recycler;
    /**
     * Either the child with id plus_recycler_footer or a default footer created in canRefresh, and
     * null when neither exists; getFooterWrapper casts it to StateListener.
     */
    PlusRecyclerDecorationView recyclerFooter;

    public PlusRecyclerView(Context context) {
        super(context);
    }

    public PlusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks for a footer among the inflated children first; a footer found there that is not a
     * StateListener fails at once rather than at a later cast. A default footer, full width with
     * wrap-content height, is added only when none was found and load-more is on; whichever footer
     * exists then gets the current load-enabled flag.
     */
    @Override
    public final void canRefresh() {
        super.canRefresh();

        recyclerFooter = findViewById(ResourceIds.IdRes.plus_recycler_footer);
        if (recyclerFooter != null && !(recyclerFooter instanceof StateListener)) {
            throw new IllegalStateException("mRecyclerFooter  error");
        }

        if (recyclerFooter == null && loadMoreEnabled) {
            recyclerFooter = new PlusDefaultRecyclerFooterView(getContext());
            addView(recyclerFooter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (recyclerFooter != null) {
            recyclerFooter.setLoadEnabled(loadMoreEnabled);
        }
    }

    /**
     * Before canRefresh has run there is no footer, so only the superclass flag changes;
     * canRefresh copies that flag to the footer later.
     */
    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnable) {
        super.setLoadMoreEnabled(loadMoreEnable);
        if (recyclerFooter != null) {
            recyclerFooter.setLoadEnabled(loadMoreEnable);
        }

        if (!loadMoreEnable && getFooterWrapper() != null) {
            getFooterWrapper().onStop();
        }
    }

    /**
     * The footer gets a method reference rather than the listener, so each load-more request
     * reaches whatever listener the superclass holds at that moment; without a footer yet, nothing
     * is wired.
     */
    @Override
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        super.setOnLoadMoreListener(loadMoreListener);
        if (recyclerFooter != null) {
            recyclerFooter.setLoadMoreListener(this::notifyLoadMore);
        }
    }

    private void notifyLoadMore() {
        getLoadMoreListener().onLoadMore();
    }

    /**
     * Any exception from the superclass layout pass is printed and not rethrown.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(AdapterPlus adapter) {
        if (recycler != null) {
            recycler.setAdapter(adapter);
        }
    }

    /**
     * Needs setRecycler to have run, and the cast throws ClassCastException if the list holds an
     * adapter that is not an AdapterPlus.
     */
    public AdapterPlus getAdapter() {
        return (AdapterPlus) recycler.getAdapter();
    }

    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (recycler != null) {
            recycler.setLayoutManager(layoutManager);
            if (recyclerFooter != null) {
                // bind the footer to the recycler and its layout manager
                if (recycler.getLayoutManager() == null) {
                    throw new IllegalStateException("no LayoutManager.");
                }
                recyclerFooter.footerMode = false;
                recyclerFooter.recyclerView = recycler;
                recyclerFooter.layoutManager = recyclerFooter.recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so it is tested first; both
                // branches read the same two flags, and any other manager type leaves reverse and
                // vertical as they were.
                if (recyclerFooter.layoutManager instanceof GridLayoutManager) {
                    LinearLayoutManager manager = (GridLayoutManager) recyclerFooter.layoutManager;
                    recyclerFooter.reverse = manager.getReverseLayout();
                    recyclerFooter.vertical = manager.getOrientation() == RecyclerView.VERTICAL;
                } else if (recyclerFooter.layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerFooter.layoutManager;
                    recyclerFooter.reverse = manager.getReverseLayout();
                    recyclerFooter.vertical = manager.getOrientation() == RecyclerView.VERTICAL;
                } else if (recyclerFooter.layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerFooter.layoutManager;
                    recyclerFooter.reverse = manager.getReverseLayout();
                    recyclerFooter.vertical = manager.getOrientation() == RecyclerView.VERTICAL;
                }
                recyclerFooter.needsLayoutUpdate = true;
                // A decoration from an earlier call is removed before a fresh one
                // replaces it.
                if (recyclerFooter.spacingDecoration != null) {
                    recyclerFooter.recyclerView.removeItemDecoration(recyclerFooter.spacingDecoration);
                }
                EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(recyclerFooter.layoutManager);
                // The new decoration spaces the last row.
                decoration.vertical = false;
                recyclerFooter.spacingDecoration = decoration;
                recyclerFooter.recyclerView.addItemDecoration(recyclerFooter.spacingDecoration);
                // Only a footer already laid out with a non-zero size feeds its measurement to the
                // decoration: entry 0 becomes sideSpacing and entry 1 topSpacing.
                // invalidateItemDecorations makes the list recompute item offsets with the new
                // values.
                if (recyclerFooter.getWidth() > 0 && recyclerFooter.getHeight() > 0) {
                    int[] size = recyclerFooter.measureSize();
                    EdgeSpacingDecoration current = recyclerFooter.spacingDecoration;
                    current.sideSpacing = size[0];
                    current.topSpacing = size[1];
                    recyclerFooter.recyclerView.invalidateItemDecorations();
                }
                // Each listener is removed, then added, so it is never added twice.
                recyclerFooter.recyclerView.removeOnScrollListener(recyclerFooter.scrollListener);
                recyclerFooter.recyclerView.addOnScrollListener(recyclerFooter.scrollListener);
                recyclerFooter.recyclerView.removeOnChildAttachStateChangeListener(recyclerFooter.attachListener);
                recyclerFooter.recyclerView.addOnChildAttachStateChangeListener(recyclerFooter.attachListener);
            }
        }
    }

    /**
     * Passing null clears the list and adds no listener. Each non-null call adds one more scroll
     * listener, so passing the same list twice registers two.
     */
    public void setRecycler(RecyclerView recycler) {
        this.recycler = recycler;
        if (recycler == null) {
            return;
        }
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log2.logChunked("onScrollStateChanged " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // At vertical offset 0, any scroll still running 100 ms later is stopped.
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    // The check reruns after each scroll step that ends at offset 0, so several
                    // delayed stops can be queued during one fling.
                    recyclerView.postDelayed(() -> stopScrollIfMoving(recyclerView), 100);
                }
            }

            private void stopScrollIfMoving(RecyclerView recyclerView) {
                // 0 is the idle scroll state
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.stopScroll();
                }
            }
        };
        this.recycler.addOnScrollListener(onScrollListener);
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    /**
     * Returns null when there is no footer, which is why every caller checks the result first.
     */
    private StateListener getFooterWrapper() {
        return (StateListener) recyclerFooter;
    }

    /**
     * Runs in two passes: the first adjusts the error view for a failed request, and the second
     * drives the footer's lifecycle from the same status.
     */
    @Override
    public final void applyLoadingState(LoadStatus status) {
        Log2.log(status);

        super.applyLoadingState(status);

        switch (status) {
            case Error: {
                switch (getLoadingType()) {
                    case Refresh: {
                        // A failed Refresh that still has items hides the error view, so the
                        // existing list stays visible; nothing happens when the adapter or its
                        // item list is null.
                        if (getAdapter() != null && getAdapter().items != null) {
                            if (getAdapter().items.size() > 0) {
                                hideError();
                            } else {
                                isAtBottom();
                            }
                        }
                        break;
                    }
                    case More: {
                        hideError();
                        break;
                    }
                }
                break;
            }

        }

        // None and Empty resume the footer. Loading starts it when load-more is on and stops it
        // otherwise. NoMore destroys it only for a More request with load-more on, and stops it
        // otherwise. Error stops it for Refresh or Get, and otherwise pauses it only when
        // load-more is on.
        switch (status) {
            case None:
            case Empty:
                if (getFooterWrapper() != null) {
                    getFooterWrapper().onResume();
                }
                break;
            case Loading:
                if (loadMoreEnabled) {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onStart();
                    }
                } else {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onStop();
                    }
                }
                break;
            case NoMore:
                // For example, a Refresh that answers NoMore stops the footer instead of
                // destroying it, so it can be used again later.
                if (getLoadingType() == RequestType.More && loadMoreEnabled) {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onDestroy();
                    }
                } else {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onStop();
                    }
                }
                break;
            case Error: {
                switch (getLoadingType()) {
                    case Refresh:
                    case Get: {
                        if (getFooterWrapper() != null) {
                            getFooterWrapper().onStop();
                        }
                        break;
                    }
                    // Covers More and any other request type; with load-more off the footer is
                    // left in its current state.
                    default:
                        if (loadMoreEnabled) {
                            if (getFooterWrapper() != null) {
                                getFooterWrapper().onPause();
                            }
                        }
                        break;
                }
            }
        }
    }
}
