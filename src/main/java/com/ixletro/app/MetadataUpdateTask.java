/*
 * Passes one metadata object to the engine's updateMetadata when run, after a readiness check, as
 * a Runnable for deferred execution.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;

public final class MetadataUpdateTask implements Runnable {
    private final zzgb service;
    private final zzm metadata;

    public MetadataUpdateTask(zzgb service, zzm metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // Always runs before the update.
        zzgb.getEngine(service).checkReady();
        zzgb.getEngine(service).updateMetadata(metadata);
    }
}
