/*
 * Base for components that register with a shared zzga context and track their own one-time
 * initialization. The constructor increments context.componentCount; a completed initialize or
 * initializeWithPreInit calls context.onComponentInitialized and sets the flag, and any later
 * attempt throws IllegalStateException.
 */
package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzgr;

public abstract class InitializableComponent extends zzgr {
    private boolean initialized;

    protected InitializableComponent(zzga context) {
        super(context);
        context.componentCount++;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }

        // If onInitialize returns true, both the context callback and the flag are skipped, so
        // initialize can be called again later.
        if (!onInitialize()) {
            context.onComponentInitialized();
            initialized = true;
        }
    }

    public final void initializeWithPreInit() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }

        onPreInitialize();
        context.onComponentInitialized();
        initialized = true;
    }

    protected void onPreInitialize() {
    }

    protected abstract boolean onInitialize();
}
