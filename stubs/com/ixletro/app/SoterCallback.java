package com.ixletro.app;

/**
 * Stand-in for Soter's result callback (Soter fingerprint authentication, a device service, not
 * here).
 */
public interface SoterCallback<T> {
    void onResult(T result);
}
