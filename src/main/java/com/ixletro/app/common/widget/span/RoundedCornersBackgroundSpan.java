/*
 * A line background span that draws a rounded rectangle behind each BackgroundRange part that
 * falls on a text line. drawBackground runs once per line: it trims the line's edge whitespace and
 * clips each overlapping range to it. It measures the clipped text with any metric-affecting spans
 * applied and stores a padded box as a segment. Each segment is placed after the ones already
 * collected on that line, and drawSegments then shifts the whole block for the alignment and
 * paints the non-transparent ones. The segment list is rebuilt on every line, so drawing must not
 * overlap between lines.
 */
package com.ixletro.app.common.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.text.style.MetricAffectingSpan;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ixletro.app.BackgroundRange;
import com.ixletro.app.SpanSegment;

import java.util.ArrayList;
import java.util.List;

public final class RoundedCornersBackgroundSpan implements LineBackgroundSpan {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ranges are checked in list order, and that order sets where each segment lands on the line.
     */
    private List<BackgroundRange> ranges = new ArrayList<>();
    private float padding;
    private float radius;
    /**
     * Extra horizontal gap added after every segment already placed on a line.
     */
    private float spacing;
    private boolean rtl;
    private RectF bounds = new RectF();
    private List<SpanSegment> segments = new ArrayList<>();
    /**
     * 1 and 2 change the block's position in drawSegments; any other value leaves it in place.
     */
    private int alignment;

    @Override
    public final void drawBackground(Canvas c, Paint p, int left, int right, int top,
                                     int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        segments.clear();
        for (BackgroundRange rs : ranges) {
            // The test is inclusive, so a range that only touches the line's edge passes here and
            // is dropped later because its clipped length is zero.
            if (start <= rs.end && end >= rs.start) {
                CharSequence t = text.subSequence(start, end);
                int l = t.length();
                int tl = TextUtils.getTrimmedLength(t);
                String as = t.toString();
                as = as.trim();
                if (TextUtils.isEmpty(as)) {
                    // A line made only of whitespace gets no background from any range.
                    continue;
                }

                // the trimmed line bounds are kept for the following ranges
                if (tl != l) {
                    int li = 0;
                    for (; li < l; li++) {
                        // Characters up to code 32 count as whitespace, the same rule that
                        // String.trim uses.
                        if (t.charAt(li) > 32) {
                            break;
                        }
                    }
                    int ri = t.length();
                    for (; ri > li; ri--) {
                        if (t.charAt(ri - 1) > 32) {
                            break;
                        }
                    }
                    final int ltr = li;
                    final int rtr = t.length() - ri;
                    start += ltr;
                    end -= rtr;
                }
                int osStart = start;
                int osEnd = end;
                // The range is clipped to the trimmed line; for a line over 10 to 30 and a range
                // 25 to 40, the segment covers 25 to 30.
                if (osStart < rs.start) {
                    osStart = rs.start;
                }
                if (osEnd > rs.end) {
                    osEnd = rs.end;
                }
                if (osStart != osEnd) {
                    final TextPaint tp = new TextPaint(p);
                    if (text instanceof SpannedString) {
                        final MetricAffectingSpan[] mas = ((SpannedString) text)
                                .getSpans(osStart, osEnd, MetricAffectingSpan.class);
                        if (mas.length > 0) {
                            for (MetricAffectingSpan ma : mas) {
                                // Spans such as size changes are applied to a copy of the paint,
                                // so the measured width matches the drawn text.
                                ma.updateMeasureState(tp);
                            }
                        }
                    }

                    // The new segment starts after all earlier segments on the line; with one
                    // earlier segment 30 wide and spacing 8, it starts 38 from the line edge.
                    float totalWidthWithSegments = measureTotalWidth(text);
                    float segmentWidth;
                    try {
                        segmentWidth = tp.measureText(text, osStart, osEnd);
                    } catch (IndexOutOfBoundsException ex) {
                        // A clipped range that does not fit the text is skipped, not drawn.
                        continue;
                    }
                    float textLeft;
                    float textRight;

                    if (rtl) {
                        // In right-to-left mode segments are laid out leftward from the right
                        // edge.
                        textLeft = right - totalWidthWithSegments - segmentWidth;
                        textRight = right - totalWidthWithSegments;
                    } else {
                        textLeft = left + totalWidthWithSegments;
                        textRight = left + totalWidthWithSegments + segmentWidth;
                    }

                    float cornerLeft = textLeft - padding;
                    float cornerRight = textRight + padding;
                    float cornerTop = top - padding;
                    // The bottom uses the base paint's descent, so every segment on a line has the
                    // same height whatever its own text size is.
                    float cornerBottom = baseline + p.descent() + padding;

                    final SpanSegment.SpanSegmentBuilder builder = new SpanSegment.SpanSegmentBuilder();
                    builder.paint = tp;
                    builder.start = osStart;
                    builder.end = osEnd;
                    builder.left = cornerLeft;
                    builder.right = cornerRight;
                    builder.top = cornerTop;
                    builder.bottom = cornerBottom;
                    builder.range = rs;
                    final SpanSegment segment = new SpanSegment(builder);
                    segments.add(segment);
                }
            }
        }
        drawSegments(c, left, right);
    }


    private float measureTotalWidth(CharSequence charSequence) {
        float totalWidth = 0;
        if (!segments.isEmpty()) {
            for (SpanSegment segment : segments) {
                final float w = segment.paint.measureText(charSequence, segment.start, segment.end);
                totalWidth += w;
            }
            totalWidth += segments.size() * spacing;
        }
        return totalWidth;
    }

    private void drawSegments(@NonNull Canvas canvas, int left, int right) {
        float totalSegmentsWidth;
        if (!segments.isEmpty()) {
            // In RTL the last segment is leftmost, so the block edges are taken from opposite ends
            // of the list.
            float blockLeft = rtl ? segments.get(segments.size() - 1).left : segments.get(0).left;
            float blockRight = rtl ? segments.get(0).right : segments.get(segments.size() - 1).right;
            // The span is the wider of the line and the block. For example, with left 0, right
            // 100, padding 4 and one segment 40 wide, the box runs -4 to 44, so this is 104 and
            // the margin is 56.
            float totalWidth = (blockRight > right ? blockRight : right)
                    - (blockLeft < left ? blockLeft : left);
            float occupiedWidth = blockRight - blockLeft;
            float marginAroundBlock = totalWidth - occupiedWidth;
            // alignment 2 centers the block, 1 pushes it to the far side
            if (alignment == 2) {
                // With those numbers the shift is (56 + 4) / 2 = 30, moving the box to 26 to 74
                // and centering the text at 30 to 70.
                totalSegmentsWidth = (marginAroundBlock + padding) / 2;
            } else if (alignment == 1) {
                totalSegmentsWidth = marginAroundBlock + padding;
            } else {
                totalSegmentsWidth = 0;
            }
        } else {
            totalSegmentsWidth = 0;
        }
        for (SpanSegment segment : segments) {
            BackgroundRange range = segment.range;
            float segmentLeft = segment.left;
            float segmentRight = segment.right;
            // The shift has its sign flipped in RTL, so it always moves the block away from the
            // edge it was laid out from.
            float textLeft = rtl ? segmentLeft - totalSegmentsWidth : segmentLeft + totalSegmentsWidth;
            float textRight = rtl ? segmentRight - totalSegmentsWidth : segmentRight + totalSegmentsWidth;
            float cornerTop = segment.top;
            float cornerBottom = segment.bottom;
            // Transparent ranges still take up width and spacing but are not painted.
            if (range.color != Color.TRANSPARENT) {
                bounds.set(textLeft, cornerTop, textRight, cornerBottom);
                paint.setColor(range.color);
                canvas.drawRoundRect(bounds, radius, radius, paint);
            }
        }
    }

    public static class Builder {

        private final Context appContext;
        private final List<Pair<CharSequence, BackgroundRange>> segments = new ArrayList<>();
        private int segmentCount = 0;

        public Builder(@NonNull Context context) {
            // Only the application context is kept, not the context passed in.
            this.appContext = context.getApplicationContext();
        }
    }
}
