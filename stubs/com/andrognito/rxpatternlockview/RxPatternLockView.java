package com.andrognito.rxpatternlockview;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.ixletro.app.PatternLockObservable;

import io.reactivex.Observable;

/**
 * Stand-in for RxPatternLockView (com.andrognito rxpatternlockview, which no registry serves): a
 * pattern lock view's events as an RxJava 2 observable, the app's own PatternLockObservable.
 */
public final class RxPatternLockView {

    private RxPatternLockView() {
    }

    public static Observable<PatternLockCompoundEvent> patternChanges(PatternLockView patternLockView) {
        return new PatternLockObservable(patternLockView);
    }
}
