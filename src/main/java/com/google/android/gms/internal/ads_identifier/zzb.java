/*
 * Binder subclass whose asBinder and onTransact both throw NoSuchMethodError when called.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixletro.app.BinderDelegate;

public class zzb extends Binder implements IInterface {
	private static BinderDelegate delegate;

	@Override
	public IBinder asBinder() {
		throw new NoSuchMethodError();
	}

	@Override
	public boolean onTransact(int request, Parcel in, Parcel out, int flags) throws RemoteException {
		throw new NoSuchMethodError();
	}
}
