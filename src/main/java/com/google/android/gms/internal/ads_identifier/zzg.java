/*
 * Binder proxy for the advertising ID service descriptor. Each method builds a request through
 * zza, sends it with its own transaction code (1, 2 or 6), reads the reply and recycles it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
	zzg(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
	}

	@Override
	public final String getId() throws RemoteException {
		Parcel data = obtainRequest();
		Parcel parcel = transact(1, data);
		String id = parcel.readString();
		parcel.recycle();
		return id;
	}

	@Override
	public final boolean isLimitAdTrackingEnabled() throws RemoteException {
		Parcel data = obtainRequest();
		// Writes 1 (true) as the request argument before sending transaction 2.
		zzc.writeTrue(data);
		Parcel parcel = transact(2, data);
		boolean result = zzc.readBoolean(parcel);
		parcel.recycle();
		return result;
	}

	@Override
	public final boolean O00000o0() throws RemoteException {
		Parcel data = obtainRequest();
		Parcel parcel = transact(6, data);
		// The reply int is read as a boolean, where nonzero means true.
		boolean result = zzc.readBoolean(parcel);
		parcel.recycle();
		return result;
	}
}
