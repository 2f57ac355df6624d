package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public class zzc {
	private static final ClassLoader O000000o = zzc.class.getClassLoader();
	private zzc() {
	}

	/**
	 * Reads one int; any nonzero value is true.
	 */
	public static boolean O000000o(Parcel parcel) {
		return parcel.readInt() != 0;
	}

	/**
	 * Always writes 1, which O000000o reads as true.
	 */
	public static void O00000Oo(Parcel parcel) {
		parcel.writeInt(1);
	}
}
