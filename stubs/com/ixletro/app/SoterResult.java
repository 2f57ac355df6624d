package com.ixletro.app;

/**
 * Stand-in for the result of setting up Soter fingerprint authentication (a device service, not
 * here).
 */
public class SoterResult<T> extends ResultHolder<T> {

    SoterResult(String message, T value) {
        super(message, value);
    }
}
