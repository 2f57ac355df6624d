/*
 * An abstract Glide module whose subclasses must supply a non-null set of component classes.
 */
package com.ixletro.app;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

abstract class ComponentRegistry extends AppGlideModule {
    @NonNull
    abstract Set<Class<?>> getComponentClasses();
}
