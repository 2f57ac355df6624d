package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzw;

final class DeferredRunnable implements Runnable {
   DeferredRunnable(TaskOwner owner, AppComponentProvider dispatcher) {
      this.owner = owner;
      this.dispatcher = dispatcher;
   }

   private final TaskOwner owner;
   private final AppComponentProvider dispatcher;

   /**
    * When zzw.isMainThread() is true, the runnable re-posts itself to the dispatcher's storage instead
    * of running now.
    */
   public final void run() {
      if (zzw.isMainThread()) {
         dispatcher.getScheduler().post(this);
      } else {
         // Read before clearSchedule so that runTask follows the scheduled state from before that
         // call.
         boolean scheduled = this.owner.isScheduled();
         TaskOwner.clearSchedule(this.owner);
         if (scheduled) {
            this.owner.runTask();
         }

      }
   }
}
