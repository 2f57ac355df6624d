/*
 * Callback interface with one no-argument method, onRefresh, for refresh events.
 */
package com.ixletro.app;

public interface OnRefreshListener {
    void onRefresh();
}
