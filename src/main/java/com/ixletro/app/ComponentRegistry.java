package com.ixletro.app;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Subclasses must return a non-null set of component classes.
 */
abstract class ComponentRegistry extends BaseComponent {
    @NonNull
    abstract Set<Class<?>> getComponentClasses();
}
