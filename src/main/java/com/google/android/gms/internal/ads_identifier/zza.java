package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends binder requests that always start with the interface descriptor.
 */
public class zza implements IInterface {
	private final IBinder O000000o;
	private final String O00000Oo;

	protected zza(IBinder iBinder, String interfaceDescriptor) {
		O000000o = iBinder;
		O00000Oo = interfaceDescriptor;
	}

	@Override
	public IBinder asBinder() {
		return O000000o;
	}

	protected final Parcel f_() {
		// request parcel headed by the interface token
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(O00000Oo);
		return parcel;
	}

	protected final Parcel O000000o(int request, Parcel data) throws RemoteException {
		// sends the call, recycles the request and rethrows any remote exception
		Parcel out = Parcel.obtain();
		try {
			O000000o.transact(request, data, out, 0);
			out.readException();
		} catch (RuntimeException re) {
			out.recycle();
			throw re;
		} finally {
			data.recycle();
		}
		// The caller owns the returned reply and must recycle it. The request has already been
		// recycled here.
		return out;
	}
}
