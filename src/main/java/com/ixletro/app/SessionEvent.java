package com.ixletro.app;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Immutable. The with* methods return copies with some fields replaced.
 */
public final class SessionEvent {
   public final Long flagA;
   public final Long flagB;
   public final Long flagC;
   public final Boolean flagD;
   public final long time;
   public final long duration;
   final long count;
   final String appId;
   final String name;
   final long previousTime;
   final long lastAccess;

   /**
    * Arguments do not go to the fields of the same name: lastAccess goes to previousTime,
    * durationMsec to duration, and duration to lastAccess. Only time, lastAccess, count and the
    * seventh argument get a non-negative check. durationMsec gets none.
    */
   public SessionEvent(String appId, String name, long time, long lastAccess, long count, long durationMsec, long duration, Long flagA, Long flagB, Long flagC, Boolean flagD) {
      Preconditions.checkNotEmpty(appId);
      Preconditions.checkNotEmpty(name);
      boolean durationValid = true;
      boolean valid;
      if (time >= 0L) {
         valid = true;
      } else {
         valid = false;
      }

      Preconditions.checkArgument(valid);
      if (lastAccess >= 0L) {
         valid = true;
      } else {
         valid = false;
      }

      Preconditions.checkArgument(valid);
      if (count >= 0L) {
         valid = true;
      } else {
         valid = false;
      }

      Preconditions.checkArgument(valid);
      if (duration < 0L) {
         durationValid = false;
      }

      Preconditions.checkArgument(durationValid);
      this.appId = appId;
      this.name = name;
      this.time = time;
      this.previousTime = lastAccess;
      this.count = count;
      this.duration = durationMsec;
      this.lastAccess = duration;
      this.flagA = flagA;
      this.flagB = flagB;
      this.flagC = flagC;
      this.flagD = flagD;
   }

   public SessionEvent(String appId, String name, long time, long lastAccess, long durationMsec) {
      // count and the seventh argument default to 0, and all four flags default to null.
      this(appId, name, time, lastAccess, 0, durationMsec, 0, (Long)null, (Long)null, (Long)null, (Boolean)null);
   }

   public final SessionEvent withDuration(long durationMsec) {
      return new SessionEvent(this.appId, this.name, this.time, this.previousTime, this.count, durationMsec, this.lastAccess, this.flagA, this.flagB, this.flagC, this.flagD);
   }

   /**
    * span becomes lastAccess, and the lastAccess argument replaces flagA.
    */
   public final SessionEvent withSpan(long span, long lastAccess) {
      return new SessionEvent(this.appId, this.name, this.time, this.previousTime, this.count, this.duration, span, lastAccess, this.flagB, this.flagC, this.flagD);
   }

   public final SessionEvent withFlags(Long flagB, Long flagC, Boolean flagD) {
      Boolean flag;
      // A false flagD is stored as null, so the copy's flagD is only ever null or true.
      if (flagD != null && !flagD) {
         flag = null;
      } else {
         flag = flagD;
      }

      return new SessionEvent(this.appId, this.name, this.time, this.previousTime, this.count, this.duration, this.lastAccess, this.flagA, flagB, flagC, flag);
   }
}
