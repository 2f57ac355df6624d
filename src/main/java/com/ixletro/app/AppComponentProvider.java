package com.ixletro.app;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.measurement.internal.zzew;
import com.google.android.gms.measurement.internal.zzft;

/**
 * Implementations supply the context, clock, logger and scheduler components; no method takes
 * arguments.
 */
public interface AppComponentProvider {

    /**
     * Gets the context.
     */
    Context getContext();

    /**
     * Gets the instance of the Clock.
     */
    Clock getClock();

    zzew getLogger();

    zzft getScheduler();
}
