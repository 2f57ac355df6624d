/*
 * Callback contract for five lifecycle events: start, stop, pause, resume and destroy.
 */
package com.ixletro.app;

public interface StateListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();
}
