/*
 * The Java form of ITMoneyServiceCallback.aidl (the partner app's callback of AidlService):
 *   oneway interface ITMoneyServiceCallback {
 *       void onUserID(int ret, String msg, in Bundle bundle);
 *       void onTmoneyResponse(int ret, String msg, in Bundle bundle);
 *   }
 */
package com.fenlera.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback whose two methods each deliver a result code, a message and an optional Bundle.
 */
public interface ITMoneyServiceCallback extends IInterface {
	void onUserID(int ret, String msg, Bundle bundle) throws RemoteException;

	void onTmoneyResponse(int ret, String msg, Bundle bundle) throws RemoteException;

	abstract class Stub extends Binder implements ITMoneyServiceCallback {
		private static final String DESCRIPTOR = "com.fenlera.aidl.ITMoneyServiceCallback";
		/**
		 * Only two codes exist: offsets 0 and 1 from FIRST_CALL_TRANSACTION.
		 */
		static final int TRANSACTION_onUserID = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onTmoneyResponse = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ITMoneyServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Within the same process the local Stub is returned directly; otherwise a Proxy wraps
			// the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ITMoneyServiceCallback) {
				return (ITMoneyServiceCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Any code other than these two goes to Binder's default handling.
			if (code != TRANSACTION_onUserID && code != TRANSACTION_onTmoneyResponse) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			// Both callbacks share one argument layout, so it is read before choosing which to
			// call. The order is int, string, then a presence flag and an optional Bundle, as
			// Proxy.call writes them.
			int ret = data.readInt();
			String msg = data.readString();
			Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
			if (code == TRANSACTION_onUserID) {
				onUserID(ret, msg, bundle);
			} else {
				onTmoneyResponse(ret, msg, bundle);
			}
			// Nothing is written to reply, since the Proxy sends these calls one-way.
			return true;
		}

		private static class Proxy implements ITMoneyServiceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Only a data parcel is needed, because a FLAG_ONEWAY transaction returns without
			 * waiting and passes no reply parcel. The finally block recycles data even when
			 * transact throws.
			 */
			private void call(int code, int ret, String msg, Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(ret);
					data.writeString(msg);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onUserID(int ret, String msg, Bundle bundle) throws RemoteException {
				// Sent as code FIRST_CALL_TRANSACTION, the code the Stub routes to onUserID.
				call(TRANSACTION_onUserID, ret, msg, bundle);
			}

			@Override
			public void onTmoneyResponse(int ret, String msg, Bundle bundle) throws RemoteException {
				call(TRANSACTION_onTmoneyResponse, ret, msg, bundle);
			}
		}
	}
}
