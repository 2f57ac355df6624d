package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;

import java.util.concurrent.Callable;

/**
 * Like StringQueryTask but calls lookup instead of query; arguments keep the order appId,
 * key, origin.
 */
public final class StringLookupTask implements Callable {
    private final String key;
    private final zzgb service;
    private final String appId;
    private final String origin;

    public StringLookupTask(zzgb service, String appId, String key, String origin) {
        this.service = service;
        this.appId = appId;
        this.key = key;
        this.origin = origin;
    }

    @Override
    public final Object call() throws Exception {
        zzgb.getEngine(service).checkReady();
        return zzgb.getEngine(service).getDatabase().lookup(appId, key, origin);
    }
}
