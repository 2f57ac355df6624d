/*
 * Output sink that receives a tag and a finished message.
 */
package com.ixletro.app;

public interface LogPrinter {
  void log(String tag, String message);
}
