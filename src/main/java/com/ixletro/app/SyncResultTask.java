/*
 * Reads the zzap.SYNC_RESULT_FLAG config value for the app id from service.getIdentity() into a
 * shared AtomicReference, then wakes one thread waiting on that reference.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.measurement.internal.zzhb;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncResultTask implements Runnable {
    private final AtomicReference result;
    private final zzhb service;

    public SyncResultTask(zzhb service, AtomicReference result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public final void run() {
        synchronized (result) {
            try {
                result.set(service.getConfig().getValue(service.getIdentity().getAppId(), zzap.SYNC_RESULT_FLAG));
            } finally {
                // Sits in finally so a waiter wakes even when the lookup throws; the synchronized
                // block supplies the monitor that notify requires.
                result.notify();
            }
        }
    }
}
