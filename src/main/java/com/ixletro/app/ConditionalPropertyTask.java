/*
 * Sets the screen entry for a name on the engine's screens component, either to a zzif built from
 * appId, origin and timestamp or to null when no origin is given.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzif;

/**
 * Unlike the other zzgb tasks, this one makes no preceding checkReady call.
 */
public final class ConditionalPropertyTask implements Runnable {
    private final String appId;
    private final String name;
    private final zzgb service;
    private final String origin;
    private final long timestamp;

    public ConditionalPropertyTask(zzgb service, String origin, String name, String appId, long timestamp) {
        this.service = service;
        this.origin = origin;
        this.name = name;
        this.appId = appId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // A null origin clears the entry: setScreen receives null, and appId and timestamp are
        // ignored.
        if (origin == null) {
            zzgb.getEngine(service).context.getScreens().setScreen(name, null);
            return;
        }

        zzif event = new zzif(appId, origin, timestamp);
        zzgb.getEngine(service).context.getScreens().setScreen(name, event);
    }
}
