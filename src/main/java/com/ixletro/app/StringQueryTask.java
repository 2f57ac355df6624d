/*
 * Runs a database query for appId, eventName and origin as a Callable, returning whatever the
 * engine database yields after a readiness check.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;

import java.util.concurrent.Callable;

public final class StringQueryTask implements Callable {
    private final String eventName;
    private final String appId;
    private final zzgb service;
    private final String origin;

    /**
     * Unlike MetadataQueryTask, appId is fixed here at construction rather than read from metadata
     * when call runs.
     */
    public StringQueryTask(zzgb service, String appId, String eventName, String origin) {
        this.service = service;
        this.appId = appId;
        this.eventName = eventName;
        this.origin = origin;
    }

    @Override
    public final Object call() throws Exception {
        zzgb.getEngine(service).checkReady();
        return zzgb.getEngine(service).getDatabase().query(appId, eventName, origin);
    }
}
