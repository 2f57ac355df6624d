package com.ixletro.app;

import android.content.Context;

/**
 * Stand-in for Soter's authentication parameters (Soter fingerprint authentication, a device
 * service, not here): what one fingerprint authentication is asked with.
 */
public class SoterAuthRequest {
    Context context;
    AuthCanceller canceller;
    String challenge;
    SoterAuthCallback callback;

    private SoterAuthRequest() {
    }

    public static class Builder {
        private final SoterAuthRequest request = new SoterAuthRequest();

        /** Fingerprint, the only kind of authentication. */
        public Builder setAuthType() {
            return this;
        }

        public Builder setContext(Context context) {
            request.context = context;
            return this;
        }

        /** No flags: nothing else is asked of the device. */
        public Builder setFlags() {
            return this;
        }

        public Builder setCancellationSignal(AuthCanceller canceller) {
            request.canceller = canceller;
            return this;
        }

        public Builder setChallenge(String challenge) {
            request.challenge = challenge;
            return this;
        }

        public Builder setCallback(SoterAuthCallback callback) {
            request.callback = callback;
            return this;
        }

        public SoterAuthRequest build() {
            return request;
        }
    }
}
