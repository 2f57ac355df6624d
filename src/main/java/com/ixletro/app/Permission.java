/*
 * An immutable value whose three public final fields are set once in the constructor; the last one
 * carries the platform's hint on whether to explain the request.
 */
package com.ixletro.app;

/**
 * One permission's answer, as RxPermissions reports it.
 */
public final class Permission {
  public final String name;
  public final boolean granted;
  public final boolean shouldShowRequestPermissionRationale;

  public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
  }
}
