/*
 * Each field takes its value straight from R.styleable, so the attribute array and indices stay in
 * step with the percent layout's declared attributes.
 */
package com.ixletro.app;

/**
 * Public aliases for the percent layout attributes, under the names PercentLayoutSupport uses.
 */
public final class PercentLayoutR {

    public static final class Styleable {

        /**
         * This is the attribute array handed to obtainStyledAttributes; each int below is an index
         * into the TypedArray that call returns, not a resource id.
         */
        public final static int[] PercentLayout_Layout = R.styleable.PercentLayout_Layout;
        public final static int PercentLayout_Layout_layout_widthPercent = R.styleable.PercentLayout_Layout_layout_widthPercent;
        public final static int PercentLayout_Layout_layout_heightPercent = R.styleable.PercentLayout_Layout_layout_heightPercent;
        /**
         * Indices for the margin percentages come next: one for all sides, then one per side, with
         * start and end as the layout-direction-relative pair.
         */
        public final static int PercentLayout_Layout_layout_marginPercent = R.styleable.PercentLayout_Layout_layout_marginPercent;
        public final static int PercentLayout_Layout_layout_marginLeftPercent = R.styleable.PercentLayout_Layout_layout_marginLeftPercent;
        public final static int PercentLayout_Layout_layout_marginTopPercent = R.styleable.PercentLayout_Layout_layout_marginTopPercent;
        public final static int PercentLayout_Layout_layout_marginRightPercent = R.styleable.PercentLayout_Layout_layout_marginRightPercent;
        public final static int PercentLayout_Layout_layout_marginBottomPercent = R.styleable.PercentLayout_Layout_layout_marginBottomPercent;
        public final static int PercentLayout_Layout_layout_marginStartPercent = R.styleable.PercentLayout_Layout_layout_marginStartPercent;
        public final static int PercentLayout_Layout_layout_marginEndPercent = R.styleable.PercentLayout_Layout_layout_marginEndPercent;
        /**
         * Index of the aspect ratio attribute, read from the same TypedArray as the percentages.
         */
        public final static int PercentLayout_Layout_layout_aspectRatio = R.styleable.PercentLayout_Layout_layout_aspectRatio;
    }
}
