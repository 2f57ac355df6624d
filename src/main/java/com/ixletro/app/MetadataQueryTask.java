package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;

import java.util.concurrent.Callable;

/**
 * Same query as StringQueryTask, but the first argument is read from metadata.appId when call
 * runs, not at construction.
 */
public final class MetadataQueryTask implements Callable {
    private final zzgb service;
    private final zzm metadata;
    private final String eventName;
    private final String origin;

    public MetadataQueryTask(zzgb service, zzm metadata, String eventName, String origin) {
        this.service = service;
        this.metadata = metadata;
        this.eventName = eventName;
        this.origin = origin;
    }

    @Override
    public final Object call() throws Exception {
        zzgb.getEngine(service).checkReady();
        return zzgb.getEngine(service).getDatabase().query(metadata.appId, eventName, origin);
    }
}
