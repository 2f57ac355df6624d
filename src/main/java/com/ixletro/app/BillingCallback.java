package com.ixletro.app;

/**
 * Marker interface with no methods declared.
 */
public interface BillingCallback {
}
