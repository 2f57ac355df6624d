/*
 * Interface for the remote calls that zzg sends: one string id and two boolean queries, each of
 * which may throw RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
	String getId() throws RemoteException;

	boolean isLimitAdTrackingEnabled() throws RemoteException;

	boolean O00000o0() throws RemoteException;
}
