/*
 * Turns each logged object into text (a null object prints as "null") and hands it to the
 * settings' printer under the last tag set, unless the log level is NONE.
 */
package com.ixletro.app;

/**
 * Writes each message, under the delegate's tag, through its settings' printer.
 */
final class DefaultLogDelegate implements LogDelegate {

  private final LogSettings settings = new LogSettings();
  private String tag = "";

  @Override
  public LogSettings tag(String tag) {
    this.tag = tag;
    return settings;
  }

  @Override
  public void log(Object obj) {
    if (settings.logLevel != LogLevel.NONE) {
      settings.getPrinter().log(tag, String.valueOf(obj));
    }
  }

  @Override
  public void logFormatted(String message, Object... args) {
    // Without args the message skips String.format, so a stray % in it cannot throw.
    log(args.length == 0 ? message : String.format(message, args));
  }
}
