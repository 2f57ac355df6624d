/*
 * Sets or clears one user attribute through the engine when run, picking the action from the
 * attribute's value after a readiness check.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzkl;
import com.google.android.gms.measurement.internal.zzm;

public final class ConditionalUpdateTask implements Runnable {
    private final zzgb service;
    private final zzkl attribute;
    private final zzm metadata;

    /**
     * Holds the references only; the value that decides set versus clear is read at run time, not
     * here.
     */
    public ConditionalUpdateTask(zzgb service, zzkl attribute, zzm metadata) {
        this.service = service;
        this.attribute = attribute;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // Runs before either branch on each call.
        zzgb.getEngine(service).checkReady();
        // A null from attribute.getValue() goes to clearUserAttribute, anything else to setUserAttribute; both
        // receive the same metadata.
        if (attribute.getValue() == null) {
            zzgb.getEngine(service).clearUserAttribute(attribute, metadata);
        } else {
            zzgb.getEngine(service).setUserAttribute(attribute, metadata);
        }
    }
}
