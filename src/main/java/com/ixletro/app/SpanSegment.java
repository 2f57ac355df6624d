/*
 * Holds one finished segment in final fields. A caller fills the mutable SpanSegmentBuilder's
 * public fields, then passes it to the constructor, which copies them over once.
 */
package com.ixletro.app;

import android.text.TextPaint;

/**
 * One box of a line: the characters it covers, its corners and the range it belongs to.
 */
public final class SpanSegment {
    public final TextPaint paint;
    public final int start;
    public final int end;
    public final float left;
    public final float right;
    public final float top;
    public final float bottom;
    public final BackgroundRange range;

    /**
     * Later writes to the builder do not reach the segment, but paint and range are copied as
     * references, so changes made to those objects still show through.
     */
    public SpanSegment(SpanSegmentBuilder builder) {
        paint = builder.paint;
        start = builder.start;
        end = builder.end;
        left = builder.left;
        right = builder.right;
        top = builder.top;
        bottom = builder.bottom;
        range = builder.range;
    }

    public static final class SpanSegmentBuilder {
        public TextPaint paint;
        public int start;
        public int end;
        public float left;
        public float right;
        public float top;
        public float bottom;
        public BackgroundRange range;
    }
}
