package com.ixletro.app;

/**
 * Stand-in for the result of starting a Soter fingerprint authentication (a device service, not
 * here).
 */
public class SoterStartResult extends SoterResult<Object> {

    SoterStartResult(String message) {
        super(message, null);
    }
}
