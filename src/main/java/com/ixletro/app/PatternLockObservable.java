/*
 * Turns a PatternLockView's listener callbacks into an RxJava stream of PatternLockCompoundEvent
 * values. A subscription creates a listener, hands it to the observer as its Disposable, and then
 * attaches it to the view. If emitInitial is set, the view's current pattern is emitted at once.
 * Until the listener is disposed it forwards the started, progress, complete and cleared callbacks
 * as events of type 0, 1, 2 and 3. Disposal detaches the listener from the view on the main
 * thread.
 */
package com.ixletro.app;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.andrognito.rxpatternlockview.observables.BasePatternLockViewObservable;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class PatternLockObservable extends BasePatternLockViewObservable<PatternLockCompoundEvent> {

    public PatternLockObservable(PatternLockView patternLockView) {
        super(patternLockView);
    }

    @Override
    public final void subscribeActual(Observer<? super PatternLockCompoundEvent> observer) {
        PatternLockListener listener = new PatternLockListener(view, observer);
        // onSubscribe is called before the listener is attached, so the observer already holds its
        // Disposable when the first event can arrive.
        observer.onSubscribe(listener);
        view.addPatternLockListener(listener);
        // The initial event uses type 0, the same as onStarted, but it carries the current pattern
        // instead of null.
        if (emitInitial) {
            observer.onNext(new PatternLockCompoundEvent(0, view.getPattern()));
        }
    }

    static final class PatternLockListener extends MainThreadDisposable implements PatternLockViewListener {
        private final PatternLockView patternLockView;
        private final Observer<? super PatternLockCompoundEvent> observer;

        PatternLockListener(PatternLockView patternLockView, Observer<? super PatternLockCompoundEvent> observer) {
            this.patternLockView = patternLockView;
            this.observer = observer;
        }

        @Override
        public final void onStarted() {
            // This check drops callbacks that arrive after disposal but before onDispose has
            // removed the listener from the view.
            if (!isDisposed()) {
                observer.onNext(new PatternLockCompoundEvent(0, null));
            }
        }

        @Override
        public final void onProgress(List<PatternLockView.Dot> patternCells) {
            if (!isDisposed()) {
                observer.onNext(new PatternLockCompoundEvent(1, patternCells));
            }
        }

        @Override
        public final void onComplete(List<PatternLockView.Dot> patternCells) {
            if (!isDisposed()) {
                observer.onNext(new PatternLockCompoundEvent(2, patternCells));
            }
        }

        @Override
        public final void onCleared() {
            if (!isDisposed()) {
                observer.onNext(new PatternLockCompoundEvent(3, null));
            }
        }

        @Override
        public final void onDispose() {
            this.patternLockView.removePatternLockListener(PatternLockListener.this);
        }
    }
}
