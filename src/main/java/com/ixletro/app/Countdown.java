/*
 * Builds a Single that succeeds once a one-second RxJava ticker, observed on the Android main
 * thread, has counted down to zero. For 3, the mapped values are 3, 2, 1, 0, and last yields 0.
 */
package com.ixletro.app;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class Countdown {
    public static Single<Integer> countdown(int time) {
        // Negative input is clamped to 0, so one tick is taken and 0 is emitted at once.
        if (time < 0) time = 0;
        final int timeCopy = time;
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> remaining(timeCopy, tick))
                .take(time + 1)
                .last(1);
    }

    private static Integer remaining(int time, Long tick) throws Exception {
        return time - tick.intValue();
    }
}
