package com.ixletro.app;

/**
 * Stand-in for Soter's fingerprint state callback (Soter fingerprint authentication, a device
 * service, not here).
 */
public interface SoterAuthCallback {
    void onError(CharSequence error);

    void onHelp(CharSequence helpInfo);

    void onSuccess();

    void onFailed();
}
