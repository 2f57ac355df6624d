package com.ixletro.app;

/**
 * Stand-in for the binder hook of Google Play services ads-identifier (not served); the
 * advertising-id copies only declare a field of it.
 */
public interface BinderDelegate {
}
