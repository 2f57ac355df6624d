/*
 * Null-safe CharSequence helpers: isEmpty treats null like empty, and contentEquals compares
 * characters across different CharSequence types.
 */
package com.ixletro.app;

final class StringUtils {
  static boolean isEmpty(CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  static boolean contentEquals(CharSequence cs1, CharSequence cs2) {

    if (cs1 == cs2) {
      return true;
    }
    if (cs1 == null || cs2 == null) {
      return false;
    }
    final int length = cs1.length();
    if (length != cs2.length()) {
      return false;
    }

    // Two Strings use String.equals; mixed types, such as a StringBuilder against a String, fall
    // through to the character loop.
    if (cs1 instanceof String && cs2 instanceof String) {
      return cs1.equals(cs2);
    }

    // Step-wise comparison
    for (int i = 0; i < length; i++) {
      if (cs1.charAt(i) != cs2.charAt(i)) {
        return false;
      }
    }
    return true;
  }
}
