/*
 * Base client for a remote binder interface. Subclasses build a request with obtainRequest, add
 * arguments, and call transact, which returns the reply parcel.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
	private final IBinder remote;
	private final String descriptor;

	protected zza(IBinder iBinder, String interfaceDescriptor) {
		remote = iBinder;
		descriptor = interfaceDescriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Writes the interface token first, so the receiving side can check which interface the call
	 * targets.
	 */
	protected final Parcel obtainRequest() {
		// request parcel headed by the interface token
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	/**
	 * The data parcel is always recycled here and must not be reused. The returned reply belongs
	 * to the caller, who must recycle it. readException throws if the reply carries an exception.
	 */
	protected final Parcel transact(int request, Parcel data) throws RemoteException {
		// sends the call, recycles the request and rethrows any remote exception
		Parcel out = Parcel.obtain();
		try {
			remote.transact(request, data, out, 0);
			out.readException();
		} catch (RuntimeException re) {
			out.recycle();
			throw re;
		} finally {
			data.recycle();
		}
		return out;
	}
}
