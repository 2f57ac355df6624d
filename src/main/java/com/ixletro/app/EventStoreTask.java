/*
 * Logs one event with its params through the engine when run, after a readiness check; nothing
 * happens at construction.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzan;
import com.google.android.gms.measurement.internal.zzgb;

public final class EventStoreTask implements Runnable {
    private final String eventName;
    private final zzgb service;
    private final zzan params;

    /**
     * Argument order is params then eventName, which is also the order logEvent receives them.
     */
    public EventStoreTask(zzgb service, zzan params, String eventName) {
        this.service = service;
        this.params = params;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        zzgb.getEngine(service).checkReady();
        zzgb.getEngine(service).logEvent(params, eventName);
    }
}
