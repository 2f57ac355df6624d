package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;

/**
 * Same shape as MetadataUpdateTask but calls removeMetadata, so swapping the classes changes the
 * operation.
 */
public final class MetadataRemoveTask implements Runnable {
    private final zzgb service;
    private final zzm metadata;

    public MetadataRemoveTask(zzgb service, zzm metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        zzgb.getEngine(service).checkReady();
        zzgb.getEngine(service).removeMetadata(metadata);
    }
}
