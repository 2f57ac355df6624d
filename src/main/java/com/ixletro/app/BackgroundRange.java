package com.ixletro.app;

/**
 * A part of the text, from start to end, and the colour of the rounded box behind it.
 */
public final class BackgroundRange {
    public int start;
    public int end;
    public int color;
}
