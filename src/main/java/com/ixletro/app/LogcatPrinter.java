/*
 * Default printer that writes every message to Logcat through Log.wtf, whatever its level.
 */
package com.ixletro.app;

import android.util.Log;

final class LogcatPrinter implements LogPrinter {

  @Override
  public final void log(String tag, String message) {
    Log.wtf(tag, message);
  }
}
