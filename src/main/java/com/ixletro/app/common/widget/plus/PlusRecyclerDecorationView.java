/*
 * Loading indicator placed beside a RecyclerView that shows itself when the list has data and a
 * chosen end item is visible, and follows the scroll through translation. The scroll listener and
 * the child-attach listener both funnel into updateState, which picks the end check from
 * footerMode and passes the result to setLoadVisible. setLoadVisible calls the LoadMoreListener at
 * most once per hidden-to-shown change, then blocks further calls until canLoadMore is set true
 * again. recyclerView and layoutManager are public fields the caller must assign, and the
 * listeners must be registered on that RecyclerView, before any of this runs.
 */
package com.ixletro.app.common.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.app.LoadMoreListener;
import com.ixletro.app.EdgeSpacingDecoration;
import com.ixletro.app.common.widget.recyclerview.adapter.HeaderAdapter;

import java.util.Arrays;

public class PlusRecyclerDecorationView extends FrameLayout {

    //    异步矫正器
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public final void onChildViewAttachedToWindow(View view) {
            // Posted so the work runs after the current attach pass; decorations are invalidated
            // only when the RecyclerView is not mid-layout, but updateState runs in either case.
            post(() -> {
                if (!recyclerView.isComputingLayout()) {
                    recyclerView.invalidateItemDecorations();
                }
// 重新触发计算
                updateState();
            });
        }

        @Override
        public final void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * Selects the axis: height and vertical scroll values when true, width and horizontal ones
     * when false.
     */
    public boolean vertical;
    //    footer翻转
    public boolean reverse;
    //    layoutManager
    public RecyclerView.LayoutManager layoutManager;
    //    是否需要更新
    public boolean needsLayoutUpdate;
    //    滚动监听
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Every scroll event, in either direction, re-evaluates visibility and translation.
            updateState();
        }
    };
    //   footermode
    public boolean footerMode = true;
    /**
     * Optional; when set, onLayout and measureSize write this view's outer size into its spacing
     * fields.
     */
    public EdgeSpacingDecoration spacingDecoration;
    public RecyclerView recyclerView;
    private boolean loadEnabled = true;
    /**
     * False at first and set true only while the view is hidden, so the first appearance does not
     * trigger a load; each new onLoadMore needs a hide before the next show.
     */
    private boolean loadMoreArmed;
    private LoadMoreListener loadMoreListener;
    /**
     * Cleared after each onLoadMore call; subclasses set it back to true to allow the next load.
     */
    protected boolean canLoadMore = true;

    public PlusRecyclerDecorationView(Context context) {
        super(context);
    }

    public PlusRecyclerDecorationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusRecyclerDecorationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Re-measures only when the layout changed and needsLayoutUpdate is set. With no spacingDecoration
        // the spacing is skipped, but the state is still refreshed.
        if (changed && needsLayoutUpdate) {
            if (spacingDecoration != null) {
                int[] size = measureSize();
                spacingDecoration.sideSpacing = size[0];
                spacingDecoration.topSpacing = size[1];
                recyclerView.invalidateItemDecorations();
            }
            updateState();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Returns {width + left and right margins, height + top and bottom margins} and also writes
     * both into spacingDecoration, which must be non-null. For example, 720 wide with 16 on each side gives
     * 752.
     */
    public final int[] measureSize() {
        int verticalMargin = 0;
        int sideMargin = 0;
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginParams = (MarginLayoutParams) getLayoutParams();
            verticalMargin = marginParams.topMargin + marginParams.bottomMargin;
            sideMargin = marginParams.leftMargin + marginParams.rightMargin;
        }
        spacingDecoration.topSpacing = getHeight() + verticalMargin;
        spacingDecoration.sideSpacing = getWidth() + sideMargin;
        return new int[]{getWidth() + sideMargin, getHeight() + verticalMargin};
    }

    private void updateState() {
        // With footerMode the check is whether adapter position 0 is visible, otherwise whether
        // the last position is; both also require hasItems.
        if (footerMode) {
            setLoadVisible(hasItems() && isFirstItemVisible());
        } else {
            setLoadVisible(hasItems() && isLastItemVisible());
        }
    }

    /**
     * With a HeaderAdapter only its data count is used, so header and footer rows alone count as
     * empty; a null adapter also counts as empty.
     */
    private boolean hasItems() {
        if (recyclerView.getAdapter() == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAdapter) {
            return ((HeaderAdapter) adapter).getDataCount() > 0;
        }
        return adapter.getItemCount() > 0;
    }

    private int getSize() {
        if (vertical) {
            return getHeight();
        } else {
            return getWidth();
        }
    }

    private boolean isFirstItemVisible() {
        // GridLayoutManager is a LinearLayoutManager, so the first two branches give the same
        // result; any other manager type yields false.
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one slot per span; after sorting, the
            // smallest position must be 0.
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            Arrays.sort(first);
            return first[0] == 0;
        }
        return false;
    }

    private boolean isLastItemVisible() {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            return manager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            return manager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            // After sorting, the last slot holds the largest position. Example: three spans
            // reporting 17, 19 and 18 with 20 items sort to 17, 18, 19, and 19 >= 19 is true.
            int[] last = manager.findLastVisibleItemPositions(null);
            Arrays.sort(last);
            return last[manager.getSpanCount() - 1] >= layoutManager.getItemCount() - 1;
        }
        return false;
    }

    private int getScrollOffset() {
        if (vertical) {
            return recyclerView.computeVerticalScrollOffset();
        } else {
            return recyclerView.computeHorizontalScrollOffset();
        }
    }

    private int getScrollRange() {
        if (vertical) {
            return recyclerView.computeVerticalScrollRange();
        } else {
            return recyclerView.computeHorizontalScrollRange();
        }
    }

    private int computeTranslation() {
        // footerMode inverts reverse before choosing the formula, so footerMode with reverse false
        // uses the end distance, while without footerMode reverse false uses the negated offset.
        if (footerMode) {
            return computeOffset(!reverse);
        } else {
            return computeOffset(reverse);
        }
    }

    private int computeOffset(boolean rev) {
        if (!rev) {
            int offset = getScrollOffset();
            int range = getScrollRange();
            // Distance from this view's far edge to the end of the content. Example: range 3000,
            // size 100 and offset 1200 give 1700.
            return range - getSize() - offset;
        } else {
            // Moves opposite to the scroll so the view tracks the start of the content.
            return -getScrollOffset();
        }
    }

    private void setLoadVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space this view takes in layout.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            // All three flags must hold and a listener must be set; with no listener the flags
            // stay unchanged, so the next visible pass after one is set fires it.
            if (loadEnabled && canLoadMore && loadMoreArmed) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                    loadMoreArmed = false;
                    canLoadMore = false;
                }
            }
            // Translation is recomputed on every visible pass, each scroll included.
            int offset = computeTranslation();
            if (vertical) {
// translationy
                setTranslationY(offset);
            } else {
                setTranslationX(offset);
            }
        } else {
            // Re-arms loading for the next time the view becomes visible.
            loadMoreArmed = true;
        }
    }
}
