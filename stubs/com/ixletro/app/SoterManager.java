package com.ixletro.app;

import android.content.Context;

/**
 * Stand-in for Soter fingerprint authentication (a device service, not here): it reports that
 * this device has no fingerprint available, so set-up and every authentication fail.
 */
public final class SoterManager {
    static final String NO_FINGERPRINT = "No fingerprint available on this device";

    private static SoterCallback<ResultHolder<Object>> callback;

    private SoterManager() {
    }

    public static void init(Context context, SoterCallback<SoterResult<Void>> initCallback, SoterParams params) {
        initCallback.onResult(new SoterResult<Void>(NO_FINGERPRINT, null));
    }

    /** Receives the result of each authentication. */
    public static void setCallback(SoterCallback<ResultHolder<Object>> resultCallback) {
        callback = resultCallback;
    }

    public static void authenticate(SoterCallback<ResultHolder<Object>> startCallback, SoterAuthRequest request) {
        if (request.canceller != null && request.canceller.cancelled) {
            return;
        }
        startCallback.onResult(new SoterStartResult(NO_FINGERPRINT));
        if (request.callback != null) {
            request.callback.onError(NO_FINGERPRINT);
        }
        if (callback != null) {
            callback.onResult(new SoterAuthResult(NO_FINGERPRINT));
        }
    }

    /** Stops what is running: nothing, as no authentication ever waits for a finger. */
    public static void cancel() {
    }
}
