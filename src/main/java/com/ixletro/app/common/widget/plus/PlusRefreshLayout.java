/*
 * A FrameLayout that lets the user pull its content down past the top to reveal a header and fire
 * a refresh callback, or pull it up past the bottom to reveal a footer and fire a load-more
 * callback. onFinishInflate finds the header, content, footer and scroll views by id, and the
 * header and footer must implement ItemStatus so they can receive progress and reset calls.
 * Touches go from onInterceptTouchEvent, which picks a pull direction, through onTouchEvent to
 * handleTouch, which turns finger movement into a damped offset. scrollContent then either scrolls
 * the whole layout through a Scroller and computeScroll (style 0) or changes child offsets that
 * onLayout applies (styles 1 to 3). A release past the threshold sets refreshing or loadingMore,
 * and that blocks further pulls on that side until refreshComplete or loadMoreComplete is called.
 */
package com.ixletro.app.common.widget.plus;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.app.EmptyMarker;
import com.ixletro.app.ItemStatus;
import com.ixletro.app.LoadMoreListener;
import com.ixletro.app.OnRefreshListener;
import com.ixletro.app.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class PlusRefreshLayout extends FrameLayout {
    /**
     * Values stored in touchState: DOWN means the header is being pulled, UP means the footer is
     * being pulled.
     */
    private static byte DIRECTION_NONE = 0;
    private static byte DIRECTION_DOWN = 1;
    private static byte DIRECTION_UP = 2;
    public static String TAG = "PlusRefreshLayout";

    protected OnRefreshListener refreshListener;
    protected LoadMoreListener loadMoreListener;

    /**
     * Used only in getRatio, where friction * 0.3 is subtracted from the ratio; the default 0.01
     * removes 0.003.
     */
    private float friction = 0.01f;
    protected boolean refreshEnabled = true;
    protected boolean loadMoreEnabled = true;

    /**
     * Style 0 scrolls the whole layout, 1 moves only the header or footer, 2 keeps it fully in
     * place while the content moves, 3 moves both with the header or footer at half speed.
     */
    private int headerStyle = 0;
    private int footerStyle = 0;

    /**
     * headerHeight and footerHeight come from measurement plus margins unless set explicitly;
     * refreshHeight is an optional release threshold, and 0 falls back to headerHeight.
     */
    protected int headerHeight;
    protected int refreshHeight;
    protected int footerHeight;
    /**
     * Read by onLayout: how far the header is lowered from its hidden place above the top, how far
     * the footer is raised from below the bottom, and how far content and extra children are
     * shifted.
     */
    private int headerOffset;
    private int footerOffset;
    private int contentOffset;
    /**
     * Sum of the damped offsets of the current pull; negative while the header is pulled and
     * positive while the footer is pulled. It is reset on release.
     */
    private int totalOffset;
    /**
     * deltaY is the last finger step; totalDy is the raw sum of steps since the down, and its sign
     * decides whether the pull still counts.
     */
    private int deltaY;
    private int totalDy;
    /**
     * Distance still left to cover in the stepped settle animation of styles 1 to 3.
     */
    private int scrollRemain;

    /**
     * smoothLength is pixels per settle step and smoothDuration the delay in milliseconds between
     * steps.
     */
    private int smoothLength = 50;
    private int smoothDuration = 3;
    private int duration = 300;

    /**
     * Set when a release passes the threshold and cleared only by refreshComplete or
     * loadMoreComplete; while set, canRefresh or canLoadMore returns false.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Stop onMeasure from overwriting a height given through setHeaderHeight or setFooterHeight.
     */
    private boolean headerHeightSet;
    private boolean footerHeightSet;

    protected View headerView;
    protected View contentView;
    protected View footerView;
    protected View scrollView;
    private int touchState = DIRECTION_NONE;
    /**
     * Used only in coordinator mode; the AppBarLayout listener sets it to true when the bar offset
     * is 0.
     */
    private boolean atTop = true;
    /**
     * Makes handleTouch compare masked actions and use the header/footer-height ratio. With it
     * false, raw getAction values are compared, so pointer-down and pointer-up events with a
     * pointer index above zero fall to the default case.
     */
    private boolean doubleScrollable = false;
    /**
     * Its final position builds up over every queued startScroll; computeScroll applies its
     * current position. Only style 0 uses it.
     */
    private Scroller scroller = new Scroller(getContext());
    private int refreshBackgroundRes;
    private int loadMoreBackgroundRes;
    private boolean pointerDown = false;
    private final int noPointerId = -1;
    /**
     * Id of the pointer whose Y drives the pull; -1 after release makes handleTouch ignore moves
     * until a new down.
     */
    private int activePointerId;
    /**
     * Previous event position for direction detection, updated on every move; 0 in either one
     * means no down has been recorded, and moves are then skipped.
     */
    float touchDownY;
    float touchDownX;
    /**
     * 0 means the next move only records the position and does not add a step.
     */
    private float lastTouchY;
    protected AppBarLayout appBarLayout;
    protected EmptyMarker scrollCallback;
    /**
     * Set from the plus_is_coo attribute; it needs a CoordinatorLayout content view whose first
     * child is an AppBarLayout, plus a nested-scrolling scroll view.
     */
    private boolean coordinator;

    public PlusRefreshLayout(Context context) {
        this(context, null);
    }

    public PlusRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PlusRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in the XML are visited, so any field not listed keeps its
        // initializer value; the array is recycled in finally even if a setter throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.PlusRefreshLayout, defStyleAttr, 0);
        try {
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = typedArray.getIndex(i);
                if (index == ResourceIds.styleable.PlusRefreshLayout_plus_enabled_up) {
                    setRefreshEnabled(typedArray.getBoolean(index, true));
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_enabled_down) {
                    setLoadMoreEnabled(typedArray.getBoolean(index, true));
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_style_up) {
                    headerStyle = typedArray.getInt(index, 0);
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_style_down) {
                    footerStyle = typedArray.getInt(index, 0);
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_friction) {
                    setFriction(typedArray.getFloat(index, 0.01f));
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_duration) {
                    duration = typedArray.getInt(index, 300);
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_smooth_duration) {
                    smoothDuration = typedArray.getInt(index, 3);
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_smooth_length) {
                    smoothLength = typedArray.getInt(index, 50);
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_bg_up) {
                    refreshBackgroundRes = typedArray.getResourceId(index, android.R.color.transparent);
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_bg_down) {
                    loadMoreBackgroundRes = typedArray.getResourceId(index, android.R.color.transparent);
                } else if (index == ResourceIds.styleable.PlusRefreshLayout_plus_is_coo) {
                    coordinator = typedArray.getBoolean(index, false);
                }
            }
        } finally {
            typedArray.recycle();
        }
    }
    /**
     * With factor 0.2 this maps x to 1 - (1 - x)^0.4; in the doubleScrollable ratio, a pull of
     * half the view height gives about 1 - 0.5^0.4 = 0.24.
     */
    DecelerateInterpolator interpolator = new DecelerateInterpolator(0.2f);


    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses, so atTop is
     * true only at full expansion.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        this.appBarLayout.getMeasuredHeight();
        atTop = offset == 0;
    }

    public void setRefreshBackgroundResource(int background) {
        this.refreshBackgroundRes = background;
    }

    public void setLoadMoreBackgroundResource(int background) {
        this.loadMoreBackgroundRes = background;
    }

    /**
     * Call before measurement; the flag makes onMeasure keep this value instead of the measured
     * height.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        headerHeightSet = true;
    }
    /**
     * Pull distance a header release must exceed to start a refresh; 0 makes
     * getCompleteRefreshHeight use headerHeight.
     */
    public void setRefreshHeight(int headerHeight) {
        this.refreshHeight = headerHeight ;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
        footerHeightSet = true;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnRefreshListener(@NonNull OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(@NonNull LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * The range is only an annotation; the value is stored as given.
     */
    public void setFriction(@FloatRange(from = 0, to = 1) float friction) {
        this.friction = friction;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * Expected to be positive: scrollStep subtracts it each step, so with 0 or less it keeps
     * reposting itself while scrollRemain stays above the target.
     */
    public void setSmoothLength(int smoothLength) {
        this.smoothLength = smoothLength;
    }

    public void setSmoothDuration(int smoothDuration) {
        this.smoothDuration = smoothDuration;
    }

    /**
     * Sets drawing order with bringChildToFront, which puts a child last and so draws it on top.
     * For styles 2 and 3 the content goes up first; headers and footers of styles 0 and 1 go above
     * it after that. With header style 0 and footer style 2, for example, the header draws over
     * the content and the footer stays beneath it.
     */
    private void applyStyles(@IntRange(from = 0, to = 3) int headerStyle,
                             @IntRange(from = 0, to = 3) int footerStyle) {
        this.headerStyle = headerStyle;
        this.footerStyle = footerStyle;

        if (this.headerStyle == 2 || this.headerStyle == 3) {
            bringChildToFront(contentView);
        }
        if (this.footerStyle == 2 || this.footerStyle == 3) {
            bringChildToFront(contentView);
        }
        if (headerView != null && (this.headerStyle == 0 || this.headerStyle == 1)) {
            bringChildToFront(headerView);
        }
        if (footerView != null && (this.footerStyle == 0 || this.footerStyle == 1)) {
            bringChildToFront(footerView);
        }
        // Other children are collected first and moved after the loop, because bringChildToFront
        // reorders the child list that the index loop walks; moving them last keeps them above the
        // header, content and footer.
        List<View> drawOut = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child != contentView) {
                drawOut.add(child);
            }
        }
        for (View child : drawOut) {
            bringChildToFront(child);
        }
    }

    @Override
    protected void onFinishInflate() {
        // With no children every view stays null, so the content check below throws.
        if (getChildCount() > 0) {
            headerView = findViewById(ResourceIds.id.plus_refresh_header);
            contentView = findViewById(ResourceIds.id.plus_content_view);
            footerView = findViewById(ResourceIds.id.plus_refresh_footer);
            scrollView = findViewById(ResourceIds.id.plus_scroll_view);
        }
        if (contentView == null) {
            throw new IllegalStateException("mContentView is null");
        }
        if (coordinator) {
            if (!(contentView instanceof CoordinatorLayout)) {
                throw new IllegalStateException("mContentView is not CoordinatorLayout");
            }
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) contentView;
            // The first child is cast directly, so any other view type there throws
            // ClassCastException; the null check only covers an empty CoordinatorLayout.
            appBarLayout = (AppBarLayout) coordinatorLayout.getChildAt(0);
            if (appBarLayout != null) {
                appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
            }
            if (scrollView == null) {
                throw new IllegalStateException("mScrollView is null");
            }
            if (!(scrollView instanceof NestedScrollingChild)) {
                throw new IllegalStateException("mScrollView is not NestedScrollingChild");
            }
        }

        if (headerView != null) {
            if (!(headerView instanceof ItemStatus)) {
                throw new IllegalStateException("mHeaderView  error");
            }
        }
        if (footerView != null) {
            if (!(footerView instanceof ItemStatus)) {
                throw new IllegalStateException("mFooterView error");
            }
        }

        // Tells each ItemStatus which side it is on before it gets any progress call.
        if (headerView != null) {
            getHeaderInterface().setIsHeaderOrFooter(true);
        }
        if (footerView != null) {
            getFooterInterface().setIsHeaderOrFooter(false);
        }

        super.onFinishInflate();
        // Runs after super so the child views found above are attached in their final order.
        applyStyles(headerStyle, footerStyle);
    }


    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures every child first; header, footer and content are then measured again
        // with margins so the heights below include them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams headerLayoutParams = (MarginLayoutParams) headerView.getLayoutParams();
            if (!headerHeightSet) {
                headerHeight = headerView.getMeasuredHeight()
                        + headerLayoutParams.topMargin
                        + headerLayoutParams.bottomMargin;
            }
        }
        if (footerView != null) {
            measureChildWithMargins(footerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams footerLayoutParams = (MarginLayoutParams) footerView.getLayoutParams();
            if (!footerHeightSet) {
                footerHeight = footerView.getMeasuredHeight()
                        + footerLayoutParams.topMargin
                        + footerLayoutParams.bottomMargin;
            }
        }
        if (contentView != null) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child != contentView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    /**
     * isAtTop returns whether the content can still scroll up, so a refresh pull is allowed only
     * when the content is at its start; in coordinator mode, only when the app bar is fully
     * expanded.
     */
    private boolean canRefresh() {
        return !refreshing && refreshEnabled && headerView != null && !isAtTop();
    }

    /**
     * Allowed only when the content cannot scroll further down; in coordinator mode isAtBottom
     * must be false, which needs the app bar not fully expanded and the scroll view at its end.
     */
    private boolean canLoadMore() {
        return !loadingMore && loadMoreEnabled && footerView != null && !isAtBottom();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down may go to the content, so the pointer a later pull follows is taken here.
                activePointerId = ev.getPointerId(0);
                totalDy = 0;
                touchDownY = ev.getY();
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with no recorded down are skipped.
                if (touchDownY <= 0 || touchDownX <= 0) {
                    break;
                }
                float curY = ev.getY();
                float curX = ev.getX();
                // dy is measured from the previous event, not from the down point, because
                // touchDown is moved forward on every move.
                float dy = curY - touchDownY;
                float dx = curX - touchDownX;
                touchDownY = curY;
                touchDownX = curX;
                boolean toVertical = Math.abs(dy) > Math.abs(dx);
                // A downward step must be over 2 px and more vertical than horizontal, while any
                // upward vertical step starts load-more. For example, y going from 100 to 104 with
                // x almost unchanged gives dy 4, so the gesture is intercepted and later events
                // come to onTouchEvent.
                if ((dy > 2 && toVertical && canRefresh())) {
                    touchState = DIRECTION_DOWN;
                } else if ((dy < 0 && toVertical && canLoadMore())) {
                    //向上滑动 查看更多
                    touchState = DIRECTION_UP;
                } else {
                    touchState = DIRECTION_NONE;
                }
                if (touchState == DIRECTION_UP || touchState == DIRECTION_DOWN) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // These locals call canScrollDown and canScrollUp; both false means the content cannot
        // scroll either way, so it passes touches up and direction must be found here.
        boolean atBottom = isAtBottom();
        boolean atTop = isAtTop();
        if (!atBottom && !atTop) {
            if (touchState == DIRECTION_DOWN) {
                if (canRefresh()) {
                    return handleTouch(ev, true);
                }
            } else if (touchState == DIRECTION_UP) {
                if (canLoadMore()) {
                    return handleTouch(ev, false);
                }
            } else {
                // With no direction yet, the event is consumed and the direction found like in the
                // intercept, but with a 0 px downward threshold, so later moves go to handleTouch.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = ev.getY();
                        touchDownX = ev.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchDownY <= 0 || touchDownX <= 0) {
                            break;
                        }
                        float curY = ev.getY();
                        float curX = ev.getX();
                        float dy = curY - touchDownY;
                        float dx = curX - touchDownX;
                        touchDownY = curY;
                        touchDownX = curX;
                        boolean toVertical = Math.abs(dy) > Math.abs(dx);
                        if ((dy > 0 && toVertical && canRefresh())) {
                            touchState = DIRECTION_DOWN;
                        } else if ((dy < 0 && toVertical && canLoadMore())) {
                            //向上滑动 查看更多
                            touchState = DIRECTION_UP;
                        } else {
                            touchState = DIRECTION_NONE;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        } else {
            // When the content can scroll in some direction, a refresh pull is tried before a
            // load-more pull.
            if (canRefresh()) {
                return handleTouch(ev, true);
            } else if (canLoadMore()) {
                return handleTouch(ev, false);
            }
        }

        return super.onTouchEvent(ev);
    }

    private boolean handleTouch(MotionEvent ev, boolean header) {
        // Index of the pointer that went down or up in this event; the pointer cases use it.
        int index = ev.getActionIndex();
        int action = doubleScrollable ? ev.getActionMasked() : ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                pointerDown = false;
                "ACTION_POINTER_UP ID ".concat(String.valueOf(ev.getPointerId(index)));
                //判断当前抬起是否是触点
                if (activePointerId == ev.getPointerId(index)) {
                    //index 如果等于0 从1 开始触点
                    //不等于0 从0 开始触点
                    int from = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(from);
                    lastTouchY = ev.getY(from);
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDown = true;
                // The newest finger becomes the driver, and lastTouchY restarts from its Y so the
                // pull continues without a jump.
                activePointerId = ev.getPointerId(index);
                "ACTION_POINTER_DOWN ID ".concat(String.valueOf(activePointerId));
                //激活触点
                lastTouchY = ev.getY(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                // This holds a pointer id; findPointerIndex below turns it into an index in this
                // event.
                int activeIndex = activePointerId;
                if (activeIndex == -1) {
                    //没有激活触点
                    return false;
                }
                //当前激活触点的坐标对应的index
                int currentIndex = ev.findPointerIndex(activeIndex);
                float curY;
                try {
                    // Header pulls follow the active pointer and footer pulls follow the first
                    // pointer; if reading the pointer throws, the layout's own getY is used.
                    curY = header ? ev.getY(currentIndex) : ev.getY();
                } catch (Exception e) {
                    e.printStackTrace();
                    curY = getY();
                }
                //首次也需要赋值
                if (lastTouchY > 0) {
                    deltaY = (int) (curY - lastTouchY);
                    totalDy += deltaY;
                }
                lastTouchY = curY;
                // The pull counts only while the net finger movement is toward the open side;
                // moving back past the start freezes totalOffset without undoing it.
                boolean canScroll = header ? (totalDy > 0) : (totalDy < 0);
                if (canScroll) {
                    float ratio;
                    if (doubleScrollable) {
                        View container = header ? headerView : footerView;
                        int height = container.getMeasuredHeight();
                        // Resistance grows with the part already pulled: no pull gives ratio 1,
                        // and a pull of the full header or footer height gives 0, so it stops
                        // there.
                        ratio = Math.abs(totalOffset) >= height
                                ? 0
                                : interpolator.getInterpolation(1 - ((float) Math.abs(totalOffset) / (container.getMeasuredHeight())));
                    } else {
                        ratio = getRatio();
                    }
                    ratio = ratio < 0 ? ratio = 0 : ratio;
                    // With deltaY 10 and ratio 0.797 this gives -(int) 7.97 = -7; header pulls
                    // build up negative totalOffset and footer pulls positive.
                    int offset = -(int) (deltaY * ratio);
                    totalOffset += offset;
                    if (header) {
                        lastTouchY = curY;
                        setBackgroundResource(refreshBackgroundRes);
                        // offset is this move's delta for the Scroller of style 0; totalOffset is
                        // the absolute pull for styles 1 to 3.
                        scrollContent(true, true, offset, totalOffset);
                        if (Math.abs(totalOffset) > getCompleteRefreshHeight()) {
                            getHeaderInterface();
                        }
                        // Progress is the pulled distance over the header height and goes above 1
                        // once pulled past it.
                        getHeaderInterface().setProgress((float) Math.abs(totalOffset) / (headerHeight));
                    } else {
                        setBackgroundResource(loadMoreBackgroundRes);
                        scrollContent(false, true, offset, totalOffset);
                        if (Math.abs(totalOffset) > footerHeight) {
                            getFooterInterface();
                        }
                        getFooterInterface().setProgress((float) Math.abs(totalOffset) / (footerHeight));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                // Releases within 3 px only reset the gesture state below, with no settle
                // animation.
                if (Math.abs(totalOffset) > 3) {
                    if (header) {
                        if (Math.abs(totalOffset) > getCompleteRefreshHeight()) {
                            // Settles with the refresh height showing. refreshing then makes
                            // canRefresh false, so another pull cannot start until refreshComplete.
                            int scrollDis = -getCompleteRefreshHeight();
                            // Style 0 scrolls to -threshold so that much header area stays
                            // visible; the other styles step from the pulled distance to
                            // headerHeight.
                            scrollContent(true, false, scrollDis, headerHeight);
                            getHeaderInterface().reset();
                            refreshing = true;
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        } else {
                            scrollContent(true, false, 0, 0);
                        }
                    } else {
                        if (Math.abs(totalOffset) > footerHeight) {
                            // Scroll position that shows the content end plus the full footer;
                            // with content and layout both 1000 px and a 120 px footer, the target
                            // is 120.
                            int scrollDis = contentView.getMeasuredHeight() - getMeasuredHeight() + footerHeight;
                            scrollContent(false, false, scrollDis, footerHeight);
                            getFooterInterface().reset();
                            loadingMore = true;
                            // The load-more listener is called only here, once per release past
                            // the footer height; loadMoreComplete ends it.
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                        } else {
                            // Too short a pull settles to the content end without the footer.
                            int scrollDis = contentView.getMeasuredHeight() - getMeasuredHeight();
                            scrollContent(false, false, scrollDis, 0);
                        }
                    }
                }
                // Runs after scrollContent because prepareScroll reads totalOffset, which is
                // cleared here.
                touchDownX = touchDownY = 0f;
                touchState = DIRECTION_NONE;
                lastTouchY = 0;
                totalDy = 0;
                totalOffset = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Damping shrinks as the raw pull grows: a 1000 px tall layout pulled 200 px with friction
     * 0.01 gives 1 - 0.2 - 0.003 = 0.797; past the layout height it goes negative and handleTouch
     * clamps it to 0.
     */
    private float getRatio() {
        return 1 - (float) (Math.abs(totalDy)) / (getMeasuredHeight()) - friction * 0.3f;
    }

    /**
     * For style 0, scroll is a delta while dragging and an absolute target when settling; other
     * styles use only |offset| as an absolute distance.
     */
    private void scrollContent(boolean header, boolean rightNow, int scroll, int offset) {
        int absOffset = Math.abs(offset);
        if (header) {
            if (headerStyle != 0) {
                applyOffset(header, rightNow, absOffset);
            } else {
                if (rightNow) {
                    startScroll(0, scroll);
                } else {
                    scrollBackTo(scroll);
                }
            }
        } else {
            if (footerStyle != 0) {
                applyOffset(header, rightNow, absOffset);
            } else {
                if (rightNow) {
                    startScroll(0, scroll);
                } else {
                    scrollBackTo(scroll);
                }
            }
        }
    }

    /**
     * Works from the final position, so targetY is an absolute scroll Y. scrollBackTo(0) returns to rest
     * however many deltas were queued before.
     */
    private void scrollBackTo(int targetY) {
        // For example, a final Y of -150 and a target of -120 queue a +30 scroll that ends at
        // -120; X goes back to 0.
        startScroll(0 - scroller.getFinalX(), targetY - scroller.getFinalY());
    }

    private void startScroll(int dx, int dy) {
        // Starts from where the previous scroll was heading, not from the current position, so
        // quick moves chain. It uses the Scroller's default duration, and invalidate leads to
        // computeScroll.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    private void applyOffset(final boolean header, boolean rightNow, final int absOffset) {
        // Dragging sets offsets at once; settling hands over to prepareScroll, whose steps call
        // back here with rightNow true.
        if (rightNow) {
            if (header) {
                if (headerStyle == 1) {
                    headerOffset = absOffset;
                } else if (headerStyle == 2) {
                    headerOffset = headerHeight;
                    contentOffset = absOffset;
                } else if (headerStyle == 3) {
                    // Example: a 100 px pull with an 80 px header gives offset 90, so the header
                    // top sits at -80 + 90 = 10; the header starts half shown and moves at half
                    // the content speed.
                    headerOffset = absOffset / 2 + headerHeight / 2;
                    contentOffset = absOffset;
                }
            } else {
                if (footerStyle == 1) {
                    footerOffset = absOffset;
                } else if (footerStyle == 2) {
                    footerOffset = footerHeight;
                    contentOffset = -absOffset;
                } else if (footerStyle == 3) {
                    footerOffset = absOffset / 2 + footerHeight / 2;
                    contentOffset = -absOffset;
                }
            }
        } else {
            // The full header or footer height is the settle target that prepareScroll recognizes
            // besides 0.
            int distance = header ? headerHeight : footerHeight;
            prepareScroll(header, absOffset, distance);
        }
        requestLayout();
    }

    /**
     * Only two targets animate. The full height steps down from the pulled distance, and 0 steps
     * down from the pulled distance on a release or from the full height after a completion. For
     * any other absOffset no steps are scheduled. totalOffset is read here before the release
     * handler resets it.
     */
    private void prepareScroll(boolean header, int absOffset, int distance) {
        if (absOffset == distance) {
            scrollRemain = Math.abs(totalOffset);
            scrollStep(header, absOffset);
        } else if (absOffset == 0) {
            scrollRemain = totalOffset != 0 ? Math.abs(totalOffset) : distance;
            scrollStep(header, absOffset);
        }
    }

    //scroll distance step
    private void scrollStep(final boolean header, final int absOffset) {
        // Example: a 230 px pull settling to a 120 px header with 50 px steps applies 180, then
        // 130, then 80 ≤ 120 ends it at 120. Each step waits smoothDuration ms.
        scrollRemain = scrollRemain - smoothLength;
        if (scrollRemain <= absOffset) {
            applyOffset(header, true, absOffset);
        } else {
            applyOffset(header, true, scrollRemain);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollStep(header, absOffset);
                }
            }, smoothDuration);
        }
    }

    /**
     * The refresh threshold; an unset refreshHeight (0) means the full header height.
     */
    private int getCompleteRefreshHeight() {
        return refreshHeight == 0 ? headerHeight : refreshHeight;
    }

    /**
     * Ends the refresh that a release started: the header closes and can be pulled again.
     */
    public void refreshComplete() {
        // Calls made with no refresh running do nothing; otherwise style 0 scrolls back to 0 and
        // the other styles step from headerHeight to 0, since totalOffset is already 0.
        if (refreshing) {
            refreshing = false;
            scrollContent(true, false, 0, 0);
        }
    }

    /**
     * Ends the load-more that a release started: the footer closes and can be pulled again.
     */
    public void loadMoreComplete() {
        if (loadingMore) {
            loadingMore = false;
            // For style 0 this scrolls to the content end with the footer hidden.
            scrollContent(false, false, contentView.getMeasuredHeight() - getMeasuredHeight(), 0);
        }
    }

    @Override
    public void computeScroll() {
        // Moves the layout's own scroll, so every child shifts together; postInvalidate asks for
        // another frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }


    private ItemStatus getHeaderInterface() {
        return (ItemStatus) headerView;
    }

    private ItemStatus getFooterInterface() {
        return (ItemStatus) footerView;
    }

    /**
     * Returns whether the content can still scroll up toward its start; in coordinator mode it is
     * true whenever the app bar is not fully expanded.
     */
    private boolean isAtTop() {
        if (coordinator) {
            if (atTop) {
                return false;
            } else {
                return true;
            }
        }
        return canScrollUp(contentView);
    }

    private static boolean canScrollUp(View view) {
        // Below API 14 a list counts as scrollable up if its first visible item is not the first
        // or the top child sits under the top padding; on newer APIs only canScrollVertically is
        // asked.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }


    /**
     * True when the content can still scroll down; in coordinator mode, also whenever the app bar
     * is fully expanded.
     */
    private boolean isAtBottom() {
        if (coordinator) {
            if (atTop || canScrollDown(scrollView)) {
                return true;
            } else {
                return false;
            }
        }
        return canScrollDown(contentView);
    }

    private static boolean canScrollDown(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1
                        || absListView
                        .getChildAt(absListView.getChildCount() - 1)
                        .getBottom() > absListView.getPaddingBottom());
            } else {
                return ViewCompat.canScrollVertically(view, 1) || view.getScrollY() < 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, 1);
        }
    }

    /**
     * See the doubleScrollable field for what this switches in handleTouch.
     */
    public void setDoubleScrollable(boolean doubleScrollable) {
        this.doubleScrollable = doubleScrollable;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) headerView.getLayoutParams();
            int l1 = left + layoutParams.leftMargin;
            int t1 = top + layoutParams.topMargin - headerHeight + headerOffset;
            int r1 = l1 + headerView.getMeasuredWidth();
            int b1 = t1 + headerView.getMeasuredHeight();
            headerView.layout(l1, t1, r1, b1);
        }
        if (footerView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) footerView.getLayoutParams();
            int l1 = left + layoutParams.leftMargin;
            int t1 = top + getMeasuredHeight() + layoutParams.topMargin - footerOffset;
            int r1 = l1 + footerView.getMeasuredWidth();
            int b1 = t1 + footerView.getMeasuredHeight();
            footerView.layout(l1, t1, r1, b1);
        }
        if (contentView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) contentView.getLayoutParams();
            int l1 = left + layoutParams.leftMargin;
            int t1 = top + layoutParams.topMargin + contentOffset;
            int r1 = l1 + contentView.getMeasuredWidth();
            int b1 = t1 + contentView.getMeasuredHeight();
            contentView.layout(l1, t1, r1, b1);
        }
        // Extra children move with the content, so overlays stay aligned with it during style 2
        // and 3 pulls.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView != headerView && childView != footerView && childView != contentView) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
                int l1 = left + layoutParams.leftMargin;
                int t1 = top + layoutParams.topMargin + contentOffset;
                int r1 = l1 + childView.getMeasuredWidth();
                int b1 = t1 + childView.getMeasuredHeight();
                childView.layout(l1, t1, r1, b1);
            }
        }
    }
}
