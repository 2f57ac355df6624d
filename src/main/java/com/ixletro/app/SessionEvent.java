/*
 * Holds an immutable event record keyed by a non-empty appId and name, with times, a count, a
 * duration and four optional values. The full constructor checks its arguments through
 * Preconditions before it assigns any field, so an invalid value throws and no object is built.
 * Each with method copies every field into a new instance except the ones it replaces, and the
 * copy passes through the same checks, so derived copies keep the same rules as the originals.
 */
package com.ixletro.app;

import com.google.android.gms.common.internal.Preconditions;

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
    * Only time, previousTime, count and lastAccess get a non-negative check. duration gets none.
    */
   public SessionEvent(String appId, String name, long time, long previousTime, long count, long duration, long lastAccess, Long flagA, Long flagB, Long flagC, Boolean flagD) {
      // Both strings must be non-empty, so a null or empty appId or name throws before any numeric
      // check runs.
      Preconditions.checkNotEmpty(appId);
      Preconditions.checkNotEmpty(name);
      boolean lastAccessValid = true;
      boolean valid;
      // valid is reused for three checks, and each if/else sets it again, so one result never
      // carries into the next; for example time -1 sets it false and checkArgument throws.
      if (time >= 0L) {
         valid = true;
      } else {
         valid = false;
      }

      Preconditions.checkArgument(valid);
      if (previousTime >= 0L) {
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
      if (lastAccess < 0L) {
         lastAccessValid = false;
      }

      Preconditions.checkArgument(lastAccessValid);
      this.appId = appId;
      this.name = name;
      this.time = time;
      this.previousTime = previousTime;
      this.count = count;
      this.duration = duration;
      this.lastAccess = lastAccess;
      this.flagA = flagA;
      this.flagB = flagB;
      this.flagC = flagC;
      this.flagD = flagD;
   }

   public SessionEvent(String appId, String name, long time, long previousTime, long duration) {
      // count and lastAccess default to 0, and all four flags default to null.
      this(appId, name, time, previousTime, 0, duration, 0, (Long)null, (Long)null, (Long)null, (Boolean)null);
   }

   public final SessionEvent withDuration(long duration) {
      return new SessionEvent(this.appId, this.name, this.time, this.previousTime, this.count, duration, this.lastAccess, this.flagA, this.flagB, this.flagC, this.flagD);
   }

   /**
    * Replaces lastAccess and flagA.
    */
   public final SessionEvent withSpan(long lastAccess, long flagA) {
      return new SessionEvent(this.appId, this.name, this.time, this.previousTime, this.count, this.duration, lastAccess, flagA, this.flagB, this.flagC, this.flagD);
   }

   public final SessionEvent withFlags(Long flagB, Long flagC, Boolean flagD) {
      Boolean flag;
      // A false flagD is stored as null, so only true or null remain: withFlags(b, c, false)
      // yields the same flagD as withFlags(b, c, null).
      if (flagD != null && !flagD) {
         flag = null;
      } else {
         flag = flagD;
      }

      return new SessionEvent(this.appId, this.name, this.time, this.previousTime, this.count, this.duration, this.lastAccess, this.flagA, flagB, flagC, flag);
   }
}
