/*
 * Turns fractional size, margin and aspect-ratio values, read from a child's layout attributes,
 * into pixel layout parameters for the children of one host ViewGroup, and puts the original
 * values back afterwards. readPercentInfo builds a PercentLayoutInfo from attributes, and a
 * child's params expose it through PercentLayoutInfoProvider. applyPercentSizes computes pixels
 * from the host's measure specs and saves each child's prior values in that info's originalParams.
 * fixWrapContentSizes and restoreChildParams both read those saved values, so they depend on
 * applyPercentSizes having run first.
 */
package com.ixletro.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

/**
 * Applies percentage based sizes and margins, read from layout attributes, to the children of a ViewGroup.
 */
@Deprecated
public final class PercentLayoutSupport {

    /**
     * Host whose children are visited in index order by every pass; its padding is subtracted from
     * the available size.
     */
    private final ViewGroup viewGroup;

    public PercentLayoutSupport(@NonNull ViewGroup host) {
        viewGroup = host;
    }

    /**
     * An absent dimension attribute reads as 0, and applyDimensions treats a zero width or height
     * without a percent as a side to derive from the aspect ratio.
     */
    public static void loadLayoutDimensions(final ViewGroup.LayoutParams params,
                                            final TypedArray array, final int widthAttr, final int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    public final void applyPercentSizes(int widthMeasureSpec, int heightMeasureSpec) {
        // A percentage is taken of the spec size minus padding. A 1080 px width spec with 20 px
        // padding on each side gives 1040, so widthPercent 0.5 becomes 520 px.
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec)
                - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec)
                - viewGroup.getPaddingTop() - viewGroup.getPaddingBottom();
        int N = viewGroup.getChildCount();
        for (int i = 0; i < N; i++) {
            View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutInfoProvider) {
                PercentLayoutInfo info = ((PercentLayoutInfoProvider) params).getPercentLayoutInfo();
                if (info != null) {
                    // Params that carry margins also get percent margins; plain params only get
                    // width and height.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.applyDimensionsAndMargins(view, (ViewGroup.MarginLayoutParams) params, widthHint, heightHint);
                    } else {
                        info.applyDimensions(params, widthHint, heightHint);
                    }
                }
            }
        }
    }

    /**
     * Reads the percent attributes; returns null when none of them is set.
     */
    public static PercentLayoutInfo readPercentInfo(final Context context, final AttributeSet attrs) {
        // Each attribute is read with getFraction using base 1, so 50% is read as 0.5. -1 is the
        // default returned when the attribute is absent, and info is created on the first
        // attribute found.
        TypedArray array = context.obtainStyledAttributes(attrs, PercentLayoutR.Styleable.PercentLayout_Layout);
        PercentLayoutInfo info = null;
        float value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        if (value != -1f) {
            info = new PercentLayoutInfo();
            info.widthPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.heightPercent = value;
        }
        // The shared margin percent is read before the side-specific ones, so a later specific
        // value overwrites it. marginPercent 10% with marginLeftPercent 5% gives left 0.05 and
        // top, right and bottom 0.1.
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.leftMarginPercent = value;
            info.topMarginPercent = value;
            info.rightMarginPercent = value;
            info.bottomMarginPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.leftMarginPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.topMarginPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_marginRightPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.rightMarginPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_marginBottomPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.bottomMarginPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_marginStartPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.startMarginPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_marginEndPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.endMarginPercent = value;
        }
        value = array.getFraction(PercentLayoutR.Styleable.PercentLayout_Layout_layout_aspectRatio, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.aspectRatio = value;
        }
        // The TypedArray is recycled before returning. info stays null when no attribute was
        // present, and the caller receives null in that case.
        array.recycle();
        return info;
    }

    public final void restoreChildParams() {
        int N = viewGroup.getChildCount();
        for (int i = 0; i < N; i++) {
            View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutInfoProvider) {
                PercentLayoutInfo info = ((PercentLayoutInfoProvider) params).getPercentLayoutInfo();
                if (info != null) {
                    // Margin params go through restoreMarginParams, which also restores width and
                    // height, so each child is restored once.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.restoreMarginParams((ViewGroup.MarginLayoutParams) params);
                    } else {
                        info.restoreDimensions(params);
                    }
                }
            }
        }
    }

    /**
     * Switches children that were measured too small back to wrap_content; returns whether any was changed.
     */
    public final boolean fixWrapContentSizes() {
        // A true result means at least one child's width or height was switched to WRAP_CONTENT,
        // so a new measure pass is needed for the change to take effect.
        boolean result = false;
        int N = viewGroup.getChildCount();
        for (int i = 0; i < N; i++) {
            View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutInfoProvider) {
                PercentLayoutInfo info = ((PercentLayoutInfoProvider) params).getPercentLayoutInfo();
                if (info != null) {
                    if (shouldRemeasureWidth(view, info)) {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        result = true;
                    }
                    if (shouldRemeasureHeight(view, info)) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    private static boolean shouldRemeasureWidth(View view, PercentLayoutInfo info) {
        // Remeasure only when all three hold: the measured width carries MEASURED_STATE_TOO_SMALL,
        // a width percent is set, and the width saved before applyDimensions was WRAP_CONTENT.
        boolean widthWrapContent =
                (view.getMeasuredWidthAndState() & View.MEASURED_STATE_MASK) ==
                View.MEASURED_STATE_TOO_SMALL
                && info.widthPercent >= 0
                && info.originalParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        return widthWrapContent;
    }

    private static boolean shouldRemeasureHeight(View view, PercentLayoutInfo info) {
        // Same test as shouldRemeasureWidth, applied to the measured height, heightPercent and the
        // saved height.
        return (view.getMeasuredHeightAndState() & View.MEASURED_STATE_MASK) ==
                View.MEASURED_STATE_TOO_SMALL
                && info.heightPercent >= 0
                && info.originalParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Deprecated
    public interface PercentLayoutInfoProvider {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    @Deprecated
    public static final class PercentLayoutInfo {

        /**
         * Percent fields hold fractions of the parent's padded size, with -1 meaning not set; any
         * value of 0 or more is applied.
         */
        public float widthPercent = -1f;

        public float heightPercent = -1f;

        public float leftMarginPercent = -1f;

        public float topMarginPercent = -1f;

        public float rightMarginPercent = -1f;

        public float bottomMarginPercent = -1f;

        public float startMarginPercent = -1f;

        public float endMarginPercent = -1f;

        /**
         * Width divided by height. A derived width is height times this value, and a derived
         * height is width divided by it.
         */
        public float aspectRatio;

        /**
         * Snapshot of the child's params taken on each apply, read by the restore methods and by
         * the remeasure checks.
         */
        final SavedLayoutParams originalParams = new SavedLayoutParams();

        public final void applyDimensions(final ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            originalParams.width = params.width;
            originalParams.height = params.height;
            // A side without a percent value is derived from the aspect ratio when it was zero or already derived.
            boolean newWidth = (originalParams.widthFromRatio ||
                    originalParams.width == 0) && widthPercent < 0;
            boolean newHeight = (originalParams.heightFromRatio ||
                    originalParams.height == 0) && heightPercent < 0;
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            // Example: original width 0 with no widthPercent, and heightPercent 0.25 of an 800 px
            // hint, gives height 200. aspectRatio 1.5 then gives width 300, which is marked as
            // derived from the ratio.
            if (aspectRatio >= 0) {
                if (newWidth) {
                    params.width = Math.round(params.height * aspectRatio);
                    originalParams.widthFromRatio = true;
                }
                if (newHeight) {
                    params.height = Math.round(params.width / aspectRatio);
                    originalParams.heightFromRatio = true;
                }
            }
        }

        public final void applyDimensionsAndMargins(final View view, final ViewGroup.MarginLayoutParams params,
                                                    int widthHint, int heightHint) {
            // Dimensions are applied first, then the current margins are saved before any is
            // overwritten, so restoreMarginParams can put them all back.
            applyDimensions(params, widthHint, heightHint);
            originalParams.leftMargin = params.leftMargin;
            originalParams.topMargin = params.topMargin;
            originalParams.rightMargin = params.rightMargin;
            originalParams.bottomMargin = params.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(originalParams, MarginLayoutParamsCompat.getMarginStart(params));
            MarginLayoutParamsCompat.setMarginEnd(originalParams, MarginLayoutParamsCompat.getMarginEnd(params));
            // Left and right margins scale with widthHint, top and bottom with heightHint.
            // topMarginPercent 0.05 of a 1000 px hint gives 50 px.
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(widthHint * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(heightHint * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = Math.round(widthHint * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = Math.round(heightHint * bottomMarginPercent);
            }
            boolean resolveRequired = false;
            if (startMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginStart(params, Math.round(widthHint * startMarginPercent));
                resolveRequired = true;
            }
            if (endMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginEnd(params, Math.round(widthHint * endMarginPercent));
                resolveRequired = true;
            }
            // Start and end margins are mapped onto left and right for the view's layout
            // direction; without a view this resolution is skipped.
            if (resolveRequired && view != null) {
                MarginLayoutParamsCompat.resolveLayoutDirection(params, ViewCompat.getLayoutDirection(view));
            }
        }

        @Override
        public final String toString() {
            String message = String.format("PercentLayoutInformation width: %f height %f, margins (%f, %f, " +
                    " %f, %f, %f, %f)",
                    widthPercent, heightPercent, leftMarginPercent, topMarginPercent,
                    rightMarginPercent, bottomMarginPercent, startMarginPercent, endMarginPercent);

            return message;
        }

        public final void restoreMarginParams(ViewGroup.MarginLayoutParams params) {
            // Width and height are restored first, then the four side margins and the start and
            // end margins saved by applyDimensionsAndMargins.
            restoreDimensions(params);
            params.leftMargin = originalParams.leftMargin;
            params.topMargin = originalParams.topMargin;
            params.rightMargin = originalParams.rightMargin;
            params.bottomMargin = originalParams.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(params, MarginLayoutParamsCompat.getMarginStart(originalParams));
            MarginLayoutParamsCompat.setMarginEnd(params, MarginLayoutParamsCompat.getMarginEnd(originalParams));
        }

        public final void restoreDimensions(ViewGroup.LayoutParams params) {
            // A side derived from the aspect ratio keeps its computed value instead of the saved
            // one; both flags are then cleared.
            if (!originalParams.widthFromRatio) {
                params.width = originalParams.width;
            }
            if (!originalParams.heightFromRatio) {
                params.height = originalParams.height;
            }
            originalParams.heightFromRatio = originalParams.widthFromRatio = false;
        }
    }


    /**
     * Uses MarginLayoutParams as storage for saved sizes and margins, plus flags marking which
     * side came from the aspect ratio. It starts with width and height 0.
     */
    static final class SavedLayoutParams extends ViewGroup.MarginLayoutParams {

        boolean widthFromRatio;

        boolean heightFromRatio;

        public SavedLayoutParams() {
            super(0, 0);
        }
    }
}
