package com.andrognito.rxpatternlockview.observables;

import com.andrognito.patternlockview.PatternLockView;

import io.reactivex.Observable;

/**
 * Stand-in for the base of the pattern lock's observables (com.andrognito rxpatternlockview,
 * which no registry serves): the view whose events it emits; it emits no initial event.
 */
public abstract class BasePatternLockViewObservable<T> extends Observable<T> {
    protected final PatternLockView view;
    protected final boolean emitInitial = false;

    protected BasePatternLockViewObservable(PatternLockView view) {
        this.view = view;
    }
}
