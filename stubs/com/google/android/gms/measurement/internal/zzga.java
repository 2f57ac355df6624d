package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the component context of Google Play services measurement (not served): counts
 * the components it gives out and holds the screen tracker.
 */
public class zzga {
    public int componentCount;
    private int initialized;
    private final Screens screens = new Screens();

    /** Notes that one more component finished initialising. */
    public void onComponentInitialized() {
        initialized++;
    }

    public Screens getScreens() {
        return screens;
    }

    public static final class Screens {
        public void setScreen(String name, zzif screen) {
        }
    }
}
