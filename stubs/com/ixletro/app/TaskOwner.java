package com.ixletro.app;

/**
 * Stand-in for the delayed task of Google Play services measurement (not served) that
 * DeferredRunnable runs: it knows whether it is scheduled and runs its work once.
 */
public abstract class TaskOwner {
    private long scheduledAt;

    public final boolean isScheduled() {
        return scheduledAt != 0;
    }

    /** Clears the schedule, as the task is about to run. */
    public static void clearSchedule(TaskOwner owner) {
        owner.scheduledAt = 0;
    }

    public abstract void runTask();
}
