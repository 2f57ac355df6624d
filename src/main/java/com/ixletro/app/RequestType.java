/*
 * Enum with three request kinds, Get, More and Refresh, for callers to switch on.
 */
package com.ixletro.app;

public enum RequestType {
    Get, More, Refresh
}
