/*
 * Sets or clears a conditional user property through the engine, choosing the action from the
 * property's user attribute value when run is called, after a readiness check.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;
import com.google.android.gms.measurement.internal.zzv;

public final class ConditionalEventTask implements Runnable {
    private final zzgb service;
    private final zzv property;
    private final zzm metadata;

    /**
     * Stores the references only; no field of property is read until run executes.
     */
    public ConditionalEventTask(zzgb service, zzv property, zzm metadata) {
        this.service = service;
        this.property = property;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // Comes before either branch, so set and clear both follow the same check.
        zzgb.getEngine(service).checkReady();
        // If userAttribute is null, this throws NullPointerException before either branch; otherwise a
        // null result picks clearConditionalProperty.
        if (property.userAttribute.getValue() == null) {
            zzgb.getEngine(service).clearConditionalProperty(property, metadata);
        } else {
            zzgb.getEngine(service).setConditionalProperty(property, metadata);
        }
    }
}
