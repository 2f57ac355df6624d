/*
 * Static helpers that store booleans in a Parcel as ints, where any nonzero value reads as true.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public class zzc {
	private static final ClassLoader CLASS_LOADER = zzc.class.getClassLoader();
	private zzc() {
	}

	public static boolean readBoolean(Parcel parcel) {
		return parcel.readInt() != 0;
	}

	/**
	 * Always writes 1, which readBoolean reads as true.
	 */
	public static void writeTrue(Parcel parcel) {
		parcel.writeInt(1);
	}
}
