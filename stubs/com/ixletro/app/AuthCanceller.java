package com.ixletro.app;

/**
 * Stand-in for Soter's fingerprint canceller (Soter fingerprint authentication, a device service,
 * not here): once cancelled, an authentication that it is handed reports nothing.
 */
public class AuthCanceller {
    boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
