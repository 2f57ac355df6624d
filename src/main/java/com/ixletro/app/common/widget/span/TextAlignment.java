/*
 * Source-only annotation type with no members, not retained at runtime.
 */
package com.ixletro.app.common.widget.span;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TextAlignment {
}
