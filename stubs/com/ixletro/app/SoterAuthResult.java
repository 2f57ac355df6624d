package com.ixletro.app;

/**
 * Stand-in for the result of a Soter fingerprint authentication (a device service, not here).
 */
public class SoterAuthResult extends SoterResult<Object> {

    SoterAuthResult(String message) {
        super(message, null);
    }
}
