/*
 * Mirrors selected R entries under nested classes named by resource kind, so widgets can reach
 * ids, layouts, strings, animations, an array, dimensions, a style and styleable attributes
 * through ResourceIds instead of R. Each field takes its R value as is; nothing here computes or
 * changes one. Some view ids appear under two classes, and the styleable entries are split across
 * three classes.
 */
package com.ixletro.app;

/**
 * Public aliases for the app's resource ids, under the names their callers use.
 */
public final class ResourceIds {

    /**
     * These are values from R.id. The three shared with the id class below hold the same R values,
     * so either name finds the same view.
     */
    public static final class IdRes {

        public final static int toolbar = R.id.toolbar;
        public final static int plus_refresh_header = R.id.plus_refresh_header;
        public final static int plus_refresh_footer = R.id.plus_refresh_footer;
        public final static int plus_content_view = R.id.plus_content_view;
        public final static int plus_recycler_footer = R.id.plus_recycler_footer;
        public final static int tvRefresh = R.id.tvRefresh;
        public final static int ivArrow = R.id.ivArrow;
        public final static int progressbar = R.id.progressbar;
        public final static int plus_footer_layout = R.id.plus_footer_layout;
        public final static int plus_footer_progress = R.id.plus_footer_progress;
        public final static int plus_footer_hint = R.id.plus_footer_hint;
        public final static int plus_footer_image = R.id.plus_footer_image;
    }

    /**
     * A second set of R.id aliases; only plus_scroll_view is not also in IdRes.
     */
    public static final class id {

        public final static int plus_refresh_header = R.id.plus_refresh_header;
        public final static int plus_refresh_footer = R.id.plus_refresh_footer;
        public final static int plus_content_view = R.id.plus_content_view;
        public final static int plus_scroll_view = R.id.plus_scroll_view;
    }

    /**
     * R.layout values, for LayoutInflater.inflate or setContentView, not view ids.
     */
    public static final class LayoutRes {

        public final static int plus_layout_classic_refresh = R.layout.plus_layout_classic_refresh;
        public final static int plus_recycler_footerview = R.layout.plus_recycler_footerview;
        public final static int plus_frame_refresh_loading = R.layout.plus_frame_refresh_loading;
        public final static int plus_frame_refresh_empty = R.layout.plus_frame_refresh_empty;
        public final static int plus_frame_refresh_error = R.layout.plus_frame_refresh_error;
    }

    /**
     * R.string ids; resolve them with getString or setText, since the int itself is not the text.
     */
    public static final class StringRes {

        /**
         * R ids can change between builds, so none of these values is fit to persist.
         */
        public final static int cube_ptr_refreshing = R.string.cube_ptr_refreshing;
        public final static int cube_ptr_release_to_refresh = R.string.cube_ptr_release_to_refresh;
        public final static int cube_ptr_refresh_complete = R.string.cube_ptr_refresh_complete;
        public final static int cube_ptr_pull_down = R.string.cube_ptr_pull_down;
        public final static int plus_refresh_footer_loading = R.string.plus_refresh_footer_loading;
        public final static int plus_refresh_footer_error = R.string.plus_refresh_footer_error;
        public final static int plus_refresh_footer_nomore = R.string.plus_refresh_footer_nomore;
    }

    /**
     * R.anim ids, which AnimationUtils.loadAnimation turns into Animation objects.
     */
    public static final class AnimRes {

        public final static int plus_rotate_up = R.anim.plus_rotate_up;
        public final static int plus_rotate_down = R.anim.plus_rotate_down;
    }

    public static final class ArrayRes {

        /**
         * An array resource id; getStringArray or obtainTypedArray reads its items.
         */
        public final static int quickSideBarLetters = R.array.quickSideBarLetters;
    }

    /**
     * Dimension ids; getDimension or getDimensionPixelSize converts them to pixels for the current
     * screen density.
     */
    public static final class DimenRes {

        public final static int text_10_0 = R.dimen.text_10_0;
        public final static int text_15_0 = R.dimen.text_15_0;
        public final static int text_20_0 = R.dimen.text_20_0;
    }

    /**
     * The single R.style alias; it goes where a style or theme resource id is expected, not where
     * a view id is.
     */
    public static final class Style {

        public final static int Joy_Widget_Dialog_Message = R.style.Joy_Widget_Dialog_Message;
    }

    /**
     * Attribute arrays and their indices from R.styleable. Each int[] goes to
     * obtainStyledAttributes, and each int beside it is the index of one attribute in the
     * TypedArray that call returns, valid only with its own array.
     */
    public static final class Styleable {

        public final static int[] CircleIndicator = R.styleable.CircleIndicator;
        public final static int CircleIndicator_ci_radius = R.styleable.CircleIndicator_ci_radius;
        public final static int CircleIndicator_ci_margin = R.styleable.CircleIndicator_ci_margin;
        public final static int CircleIndicator_ci_background = R.styleable.CircleIndicator_ci_background;
        public final static int CircleIndicator_ci_selected_background = R.styleable.CircleIndicator_ci_selected_background;
        public final static int CircleIndicator_ci_gravity = R.styleable.CircleIndicator_ci_gravity;
        public final static int CircleIndicator_ci_mode = R.styleable.CircleIndicator_ci_mode;
        /**
         * TabViewBase's entries start here; its indices belong with the TabViewBase array, not the
         * CircleIndicator one.
         */
        public final static int[] TabViewBase = R.styleable.TabViewBase;
        public final static int TabViewBase_SelectedBackground = R.styleable.TabViewBase_SelectedBackground;
        public final static int TabViewBase_UnSelectedBackground = R.styleable.TabViewBase_UnSelectedBackground;
        public final static int TabViewBase_SelectedTextColor = R.styleable.TabViewBase_SelectedTextColor;
        public final static int TabViewBase_UnSelectTextColor = R.styleable.TabViewBase_UnSelectTextColor;
    }

    /**
     * This class differs from Styleable only in case, which Java treats as a separate class; its
     * entries belong to PlusRefreshLayout.
     */
    public static final class styleable {

        public final static int[] PlusRefreshLayout = R.styleable.PlusRefreshLayout;
        public final static int PlusRefreshLayout_plus_enabled_up = R.styleable.PlusRefreshLayout_plus_enabled_up;
        public final static int PlusRefreshLayout_plus_enabled_down = R.styleable.PlusRefreshLayout_plus_enabled_down;
        public final static int PlusRefreshLayout_plus_style_up = R.styleable.PlusRefreshLayout_plus_style_up;
        public final static int PlusRefreshLayout_plus_style_down = R.styleable.PlusRefreshLayout_plus_style_down;
        public final static int PlusRefreshLayout_plus_friction = R.styleable.PlusRefreshLayout_plus_friction;
        public final static int PlusRefreshLayout_plus_duration = R.styleable.PlusRefreshLayout_plus_duration;
        public final static int PlusRefreshLayout_plus_smooth_duration = R.styleable.PlusRefreshLayout_plus_smooth_duration;
        public final static int PlusRefreshLayout_plus_smooth_length = R.styleable.PlusRefreshLayout_plus_smooth_length;
        public final static int PlusRefreshLayout_plus_bg_up = R.styleable.PlusRefreshLayout_plus_bg_up;
        public final static int PlusRefreshLayout_plus_bg_down = R.styleable.PlusRefreshLayout_plus_bg_down;
        public final static int PlusRefreshLayout_plus_is_coo = R.styleable.PlusRefreshLayout_plus_is_coo;
    }

    /**
     * As above, these indices are positions in the TypedArray obtained with the QuickSideBarView
     * array, not resource ids.
     */
    public static final class PlusStyleable {

        public final static int[] QuickSideBarView = R.styleable.QuickSideBarView;
        public final static int QuickSideBarView_sidebarTextColor = R.styleable.QuickSideBarView_sidebarTextColor;
        public final static int QuickSideBarView_sidebarTextColorChoose = R.styleable.QuickSideBarView_sidebarTextColorChoose;
        public final static int QuickSideBarView_sidebarTextSize = R.styleable.QuickSideBarView_sidebarTextSize;
        public final static int QuickSideBarView_sidebarTextSizeChoose = R.styleable.QuickSideBarView_sidebarTextSizeChoose;
        public final static int QuickSideBarView_sidebarItemHeight = R.styleable.QuickSideBarView_sidebarItemHeight;
    }
}
