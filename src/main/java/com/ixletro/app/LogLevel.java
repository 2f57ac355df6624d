/*
 * Two logging levels held by LogSettings, which defaults to FULL.
 */
package com.ixletro.app;

public enum LogLevel {

  FULL,
  NONE
}
