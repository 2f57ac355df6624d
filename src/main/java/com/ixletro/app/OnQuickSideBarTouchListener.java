/*
 * Empty listener interface with no callbacks; implementing it only tags a type.
 */
package com.ixletro.app;

public interface OnQuickSideBarTouchListener {
}
