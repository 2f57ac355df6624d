/*
 * Serializes event params for one appId into bytes with the engine's serializer, as a Callable so
 * a caller can wait for the byte array.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzan;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzke;

import java.util.concurrent.Callable;

public final class EventPayloadTask implements Callable<byte[]> {
    private final zzgb service;
    private final String appId;
    private final zzan params;

    public EventPayloadTask(zzgb service, zzan params, String appId) {
        this.service = service;
        this.params = params;
        this.appId = appId;
    }

    @Override
    public final byte[] call() throws Exception {
        zzgb.getEngine(service).checkReady();
        zzke dataService = zzgb.getEngine(service);
        // Checks the serializer component before it is used on the next line.
        zzke.checkComponent(dataService.serializer);
        return dataService.serializer.serialize(params, appId);
    }
}
