/*
 * Mutable per-tag logging options with defaults; getPrinter creates a LogcatPrinter on its first
 * call when no printer is set.
 */
package com.ixletro.app;

public final class LogSettings {

  public int methodCount = 2;


  public boolean showThreadInfo = true;
  int methodOffset = 0;

  LogLevel logLevel = LogLevel.FULL;
  private LogPrinter printer;

  public final LogPrinter getPrinter() {
    if (printer == null) {
      printer = new LogcatPrinter();
    }
    return printer;
  }


}
