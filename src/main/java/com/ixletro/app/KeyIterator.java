package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzam;

import java.util.Iterator;

/**
 * Walks the keys of the map that zzam.getValues returns at construction. remove throws, so no key
 * can be dropped through this iterator.
 */
public final class KeyIterator implements Iterator {
   public KeyIterator(zzam source) {
      this.source = source;
      this.keyIterator = zzam.getValues(this.source).keySet().iterator();
   }

   private final zzam source;
   private Iterator<String> keyIterator;

   public final boolean hasNext() {
      return this.keyIterator.hasNext();
   }

   public final void remove() {
      throw new UnsupportedOperationException("Remove not supported");
   }

   public final Object next() {
      return this.keyIterator.next();
   }
}
