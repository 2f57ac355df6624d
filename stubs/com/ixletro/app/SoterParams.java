package com.ixletro.app;

/**
 * Stand-in for Soter's set-up parameters (Soter fingerprint authentication, a device service, not
 * here).
 */
public class SoterParams {
    final int purpose;

    private SoterParams(int purpose) {
        this.purpose = purpose;
    }

    public static class Builder {
        private int purpose;

        public Builder setPurpose(int purpose) {
            this.purpose = purpose;
            return this;
        }

        public SoterParams build() {
            return new SoterParams(purpose);
        }
    }
}
