/*
 * Static entry point forwarding to one shared LogDelegate; each tag call first replaces that
 * delegate with a new DefaultLogDelegate and returns its settings.
 */
package com.ixletro.app;

public final class Logger {


  private Logger() {
  }

  private static LogDelegate delegate = new DefaultLogDelegate();

  public static LogSettings tag(String tag) {
    return (delegate = new DefaultLogDelegate()).tag(tag);
  }

  public static void log(Object object) {
    delegate.log(object);
  }

  public static void logFormatted(String message, Object... args) {
    delegate.logFormatted(message, args);
  }
}
