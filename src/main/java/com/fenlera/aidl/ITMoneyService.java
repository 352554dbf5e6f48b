/*
 * The Java form of ITMoneyService.aidl (the partner app-to-app API that service/AidlService serves):
 *   interface ITMoneyService {
 *       void requestUserID(in Bundle bundle);          void requestUserInfo(in Bundle bundle);
 *       void requestUserInfoRealTime(in Bundle bundle); void requestPurseInfo(in Bundle bundle);
 *       void requestTransInfo(in Bundle bundle);       void requestEnable(in Bundle bundle);
 *       void requestOTA(in Bundle bundle);             void requestTmoney(in Bundle bundle);
 *       void requestPG(in Bundle bundle);              void requestLoad(in Bundle bundle);
 *       void requestJoin(in Bundle bundle);            void requestRegPostPhonebill(in Bundle bundle);
 *       void requestUnRegAutoLoad(in Bundle bundle);
 *       boolean registerCallback(ITMoneyServiceCallback cb);
 *       void unregisterCallback(ITMoneyServiceCallback cb);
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
 * Every request takes a single Bundle and returns nothing; registerCallback is the only method
 * that returns a value to the caller.
 */
public interface ITMoneyService extends IInterface {
	void requestUserID(Bundle bundle) throws RemoteException;
	void requestUserInfo(Bundle bundle) throws RemoteException;
	void requestUserInfoRealTime(Bundle bundle) throws RemoteException;
	void requestPurseInfo(Bundle bundle) throws RemoteException;
	void requestTransInfo(Bundle bundle) throws RemoteException;
	void requestEnable(Bundle bundle) throws RemoteException;
	void requestOTA(Bundle bundle) throws RemoteException;
	void requestTmoney(Bundle bundle) throws RemoteException;
	void requestPG(Bundle bundle) throws RemoteException;
	void requestLoad(Bundle bundle) throws RemoteException;
	void requestJoin(Bundle bundle) throws RemoteException;
	void requestRegPostPhonebill(Bundle bundle) throws RemoteException;
	void requestUnRegAutoLoad(Bundle bundle) throws RemoteException;
	/**
	 * The boolean crosses the binder as an int in the reply, where nonzero means true.
	 */
	boolean registerCallback(ITMoneyServiceCallback cb) throws RemoteException;
	void unregisterCallback(ITMoneyServiceCallback cb) throws RemoteException;

	/**
	 * Server side: a subclass implements the fifteen methods, and onTransact unpacks each incoming
	 * transaction and calls the matching one.
	 */
	abstract class Stub extends Binder implements ITMoneyService {
		private static final String DESCRIPTOR = "com.fenlera.aidl.ITMoneyService";
		/** Transaction codes of the 13 Bundle requests, in declaration order from FIRST_CALL_TRANSACTION. */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 13;
		/**
		 * The two callback codes follow the request offsets 0 to 12, so offsets 13 and 14 carry a
		 * binder instead of a Bundle.
		 */
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 14;

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it within the same process.
			attachInterface(this, DESCRIPTOR);
		}

		public static ITMoneyService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A binder from the same process returns the Stub itself, so calls skip parceling. Any
			// other binder is wrapped in a Proxy that parcels each call.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ITMoneyService) {
				return (ITMoneyService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Maps a request offset to its method in declaration order; for example, index 6 calls
		 * requestOTA. Every offset above 11 lands on requestUnRegAutoLoad, and onTransact reaches
		 * that branch only with 12.
		 */
		static void request(ITMoneyService s, int index, Bundle b) throws RemoteException {
			switch (index) {
				case 0: s.requestUserID(b); break;
				case 1: s.requestUserInfo(b); break;
				case 2: s.requestUserInfoRealTime(b); break;
				case 3: s.requestPurseInfo(b); break;
				case 4: s.requestTransInfo(b); break;
				case 5: s.requestEnable(b); break;
				case 6: s.requestOTA(b); break;
				case 7: s.requestTmoney(b); break;
				case 8: s.requestPG(b); break;
				case 9: s.requestLoad(b); break;
				case 10: s.requestJoin(b); break;
				case 11: s.requestRegPostPhonebill(b); break;
				default: s.requestUnRegAutoLoad(b); break;
			}
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// An interface query is answered with the descriptor before any argument is read.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			int index = code - IBinder.FIRST_CALL_TRANSACTION;
			// Offsets 0 to 14 belong to this interface. Any other code, such as
			// FIRST_CALL_TRANSACTION + 20, goes to Binder's default handling.
			if (index < 0 || index > 14) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects a parcel whose leading interface token differs from DESCRIPTOR;
			// Proxy.transact writes that token first.
			data.enforceInterface(DESCRIPTOR);
			if (code == TRANSACTION_registerCallback) {
				// A null binder becomes a null callback, because asInterface returns null for it.
				boolean result = registerCallback(ITMoneyServiceCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				// Written as 1 or 0 to match Proxy.registerCallback, which reads nonzero as true.
				reply.writeInt(result ? 1 : 0);
			} else if (code == TRANSACTION_unregisterCallback) {
				unregisterCallback(ITMoneyServiceCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
			} else {
				// A leading int says whether a Bundle follows: 0 passes null, and any other value
				// reads the Bundle. This mirrors Proxy.transact.
				request(this, index, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
			}
			return true;
		}

		/**
		 * Client side: turns each method call into a synchronous transaction on the remote binder.
		 */
		private static class Proxy implements ITMoneyService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Writes the token, then either the callback binder (for codes from
			 * TRANSACTION_registerCallback up) or a presence flag and the Bundle. The caller owns
			 * the returned reply and must recycle it.
			 */
			private Parcel transact(int code, Bundle bundle, IBinder cb) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (code >= TRANSACTION_registerCallback) {
						data.writeStrongBinder(cb);
					} else if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flags of 0 make the call wait for the reply. readException rethrows an
					// exception the server wrote in place of writeNoException.
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					// On failure the reply is never returned, so it is recycled here; finally
					// recycles data in every case.
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private void request(int index, Bundle bundle) throws RemoteException {
				// Offsets match the Stub's request switch; for example, index 3 sends
				// requestPurseInfo as FIRST_CALL_TRANSACTION + 3.
				transact(IBinder.FIRST_CALL_TRANSACTION + index, bundle, null).recycle();
			}

			@Override public void requestUserID(Bundle b) throws RemoteException { request(0, b); }
			@Override public void requestUserInfo(Bundle b) throws RemoteException { request(1, b); }
			@Override public void requestUserInfoRealTime(Bundle b) throws RemoteException { request(2, b); }
			@Override public void requestPurseInfo(Bundle b) throws RemoteException { request(3, b); }
			@Override public void requestTransInfo(Bundle b) throws RemoteException { request(4, b); }
			@Override public void requestEnable(Bundle b) throws RemoteException { request(5, b); }
			@Override public void requestOTA(Bundle b) throws RemoteException { request(6, b); }
			@Override public void requestTmoney(Bundle b) throws RemoteException { request(7, b); }
			@Override public void requestPG(Bundle b) throws RemoteException { request(8, b); }
			@Override public void requestLoad(Bundle b) throws RemoteException { request(9, b); }
			@Override public void requestJoin(Bundle b) throws RemoteException { request(10, b); }
			@Override public void requestRegPostPhonebill(Bundle b) throws RemoteException { request(11, b); }
			@Override public void requestUnRegAutoLoad(Bundle b) throws RemoteException { request(12, b); }

			@Override
			public boolean registerCallback(ITMoneyServiceCallback cb) throws RemoteException {
				// A null callback sends a null binder, which the Stub turns back into a null
				// callback.
				Parcel reply = transact(TRANSACTION_registerCallback, null, cb != null ? cb.asBinder() : null);
				// The result is read before recycle, because recycling releases the parcel's
				// contents.
				boolean result = reply.readInt() != 0;
				reply.recycle();
				return result;
			}

			@Override
			public void unregisterCallback(ITMoneyServiceCallback cb) throws RemoteException {
				transact(TRANSACTION_unregisterCallback, null, cb != null ? cb.asBinder() : null).recycle();
			}
		}
	}
}
