package com.ixletro.app;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;

import java.util.List;

/**
 * Turns pattern view callbacks into events for one observer. Event codes: 0 reset, 1 started, 2
 * complete, 3 cancelled.
 */
public final class PatternLockObservable extends PatternLockSource<PatternLockCompoundEvent> {

    public PatternLockObservable(PatternLockView patternLockView) {
        super(patternLockView);
    }

    @Override
    public final void subscribeActual(Observer<? super PatternLockCompoundEvent> observer) {
        // One listener per subscription. It is both the observer's disposable and the view
        // callback.
        PatternLockListener listener = new PatternLockListener(view, observer);
        // onSubscribe runs before registration so the observer holds the disposable before any
        // event arrives.
        observer.onSubscribe(listener);
        view.O000000o_4.add(listener);
        // The initial event uses code 0 and carries the pattern current at subscribe time.
        if (emitInitial) {
            observer.onNext(new PatternLockCompoundEvent(0, view.getPattern()));
        }
    }

    static final class PatternLockListener extends BaseDisposable implements PatternLockViewListener {
        private final PatternLockView patternLockView;
        private final Observer<? super PatternLockCompoundEvent> observer;

        PatternLockListener(PatternLockView patternLockView, Observer<? super PatternLockCompoundEvent> observer) {
            this.patternLockView = patternLockView;
            this.observer = observer;
        }

        @Override
        public final void onPatternReset() {
            // After disposal, callbacks still fired by the view are dropped.
            if (!disposed.get()) {
                observer.onNext(new PatternLockCompoundEvent(0, null));
            }
        }

        @Override
        public final void onPatternStarted(List<PatternLockView.Dot> patternCells) {
            if (!disposed.get()) {
                observer.onNext(new PatternLockCompoundEvent(1, patternCells));
            }
        }

        @Override
        public final void onPatternComplete(List<PatternLockView.Dot> patternCells) {
            if (!disposed.get()) {
                observer.onNext(new PatternLockCompoundEvent(2, patternCells));
            }
        }

        @Override
        public final void onPatternCancelled() {
            if (!disposed.get()) {
                observer.onNext(new PatternLockCompoundEvent(3, null));
            }
        }

        @Override
        public final void onDispose() {
            // Removes this listener from the same view collection it was added to in
            // subscribeActual.
            this.patternLockView.O000000o_4.remove(PatternLockListener.this);
        }
    }
}
