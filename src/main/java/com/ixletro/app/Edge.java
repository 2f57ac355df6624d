package com.ixletro.app;

/**
 * The crop frame's four edges, in the overlay's (and the photo view's) coordinates. The overlay
 * sets them when it lays out its frame; the cropper reads them to bound the photo and to cut the
 * saved image.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    public float value;

    public static float getWidth() {
        return RIGHT.value - LEFT.value;
    }

    public static float getHeight() {
        return BOTTOM.value - TOP.value;
    }
}
