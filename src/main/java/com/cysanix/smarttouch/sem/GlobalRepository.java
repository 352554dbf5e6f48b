package com.cysanix.smarttouch.sem;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.USPSubscriptionManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import device.usim.SktSeService;

/**
 * The SE-manager library's link to SKT's SE service app (com.cysanix.seio), which owns the USIM
 * channels. Bind state 50 = connected; other values are the service's error codes.
 */
public class GlobalRepository {

	private static GlobalRepository sInstance;
	private final Context mContext;

	private GlobalRepository(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized GlobalRepository getInstance(Context context) {
		if (sInstance == null) sInstance = new GlobalRepository(context);
		return sInstance;
	}

	public USPSubscriptionManager uspSubsManagerInitialize(Context context) {
		return new USPSubscriptionManager(context);
	}

	/** Binds with the service id; returns the bind state. */
	public int requestBind(String stId) {
		return SktSeService.bind(mContext, stId);
	}

	/** Binds a component that reads without issuing rights and reports on its connection. */
	public void requestBindWithoutRight(AbstractSEM comp, String stId, SEManagerConnection connection) {
		int state = requestBind(stId);
		comp.setState(state);
		if (state == 50) {
			connection.onServiceConnected(comp.getCompID());
		} else {
			connection.onServiceDisconnected(comp.getCompID(), state);
		}
	}

	/** The SE service grants components and applets only to a bound app. */
	public void checkPermissionComponents(String compId) throws STIllegarCompPermissionException {
		int channel = SktSeService.openChannel();
		if (channel < 0) throw new STIllegarCompPermissionException("***** component permission denied: " + compId);
		SktSeService.closeChannel(channel);
	}

	public void checkPermissionApplets(String aid) throws STIllegarCompPermissionException {
		int channel = SktSeService.openChannel();
		if (channel < 0) throw new STIllegarCompPermissionException("***** applet permission denied: " + aid);
		SktSeService.closeChannel(channel);
	}

	public void unbind(AbstractSEM comp) {
	}

	public String availableIccid() {
		return SktSeService.getIccid();
	}

	/** A fresh channel handle to the USIM (connect() opens it). */
	public AbstractSmartcard getISmartcard() {
		return new AbstractSmartcard() {
			private int mChannel = -1;

			@Override
			public int connect() {
				mChannel = SktSeService.openChannel();
				return mChannel >= 0 ? 1 : 0;
			}

			@Override
			public void disconnect() {
				if (mChannel >= 0) SktSeService.closeChannel(mChannel);
				mChannel = -1;
			}

			@Override
			public byte[] transmit(byte[] apdu) {
				return SktSeService.transmit(mChannel, apdu);
			}

			@Override
			public String getICCID() {
				return SktSeService.getIccid();
			}
		};
	}
}
