package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;

import java.util.concurrent.Callable;

/**
 * Keyed by metadata.appId, read when call runs; a null metadata throws NullPointerException
 * there, not in the constructor.
 */
public final class MetadataLookupTask implements Callable {
    private final zzgb service;
    private final String key;
    private final String origin;
    private final zzm metadata;

    public MetadataLookupTask(zzgb service, zzm metadata, String key, String origin) {
        this.service = service;
        this.metadata = metadata;
        this.key = key;
        this.origin = origin;
    }

    @Override
    public final Object call() throws Exception {
        zzgb.getEngine(service).checkReady();
        return zzgb.getEngine(service).getDatabase().lookup(metadata.appId, key, origin);
    }
}
