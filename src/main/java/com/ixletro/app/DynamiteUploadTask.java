package com.ixletro.app;

import com.google.android.gms.internal.measurement.zzn;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzan;

public final class DynamiteUploadTask implements Runnable {
    private final AppMeasurementDynamiteService dynamiteService;
    private final zzn metadata;
    private final zzan params;
    private final String origin;

    public DynamiteUploadTask(AppMeasurementDynamiteService dynamiteService,
                       zzn metadata, zzan params, String origin) {
        this.dynamiteService = dynamiteService;
        this.metadata = metadata;
        this.params = params;
        this.origin = origin;
    }

    @Override
    public final void run() {
        // Makes no preceding call; the work goes through dynamiteService.engine at run time,
        // with metadata, params and origin in that order.
        dynamiteService.engine.getUploader().upload(metadata, params, origin);
    }
}
