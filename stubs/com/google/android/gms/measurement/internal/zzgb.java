package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the measurement service stub of Google Play services measurement (not served):
 * it hands its tasks the engine they run on.
 */
public class zzgb {
    private final zzke engine;

    public zzgb(zzke engine) {
        this.engine = engine;
    }

    public static zzke getEngine(zzgb service) {
        return service.engine;
    }
}
