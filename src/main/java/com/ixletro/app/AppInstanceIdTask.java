/*
 * Wraps a read of the stored app instance id as a Callable whose result is whatever the engine
 * database returns for metadata.appId.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {
    private final zzgb service;
    private final zzm metadata;

    public AppInstanceIdTask(zzgb service, zzm metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final Object call() throws Exception {
        // Runs first on every call, so the readiness check always comes before the database read.
        zzgb.getEngine(service).checkReady();
        // Only metadata.appId is passed on; other metadata fields do not affect this result.
        return zzgb.getEngine(service).getDatabase().getAppInstanceId(metadata.appId);
    }
}
