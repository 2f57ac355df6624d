/*
 * Logging contract that Logger forwards its tag, log and formatted-log calls to.
 */
package com.ixletro.app;

public interface LogDelegate {

  LogSettings tag(String tag);

  void log(Object obj);


  void logFormatted(String message, Object... args);
}
