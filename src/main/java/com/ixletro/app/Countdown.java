package com.ixletro.app;

import java.util.concurrent.TimeUnit;

public final class Countdown {
    public static awf<Integer> countdown(int time) {
        // Negative input is clamped to 0, so the value passed as time + 1 is at least 1.
        if (time < 0) time = 0;
        final int timeCopy = time;
        avy ticks = avy.O000000o(0L, TimeUnit.SECONDS)
                .O000000o(awm.O000000o())
                .O000000o((axe<Long, Integer>) tick -> remaining(timeCopy, tick))
                .O000000o(time + 1);
        Integer defaultItem = 1;
        axn.O000000o(defaultItem, "defaultItem is null");
        return azy.O000000o(new aym(ticks, defaultItem));
    }

    private static Integer remaining(int time, Long tick) throws Exception {
        // Tick n yields time - n; for time 3, tick 1 gives 2.
        return time - tick.intValue();
    }
}
