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
    * When zzw.O000000o() is true, the runnable re-posts itself to the dispatcher's storage instead
    * of running now.
    */
   public final void run() {
      if (zzw.O000000o()) {
         dispatcher.getScheduler().post(this);
      } else {
         // Read before access$800 so that runTask follows the scheduled state from before that
         // call.
         boolean scheduled = this.owner.isScheduled();
         TaskOwner.access$800(this.owner);
         if (scheduled) {
            this.owner.runTask();
         }

      }
   }
}
