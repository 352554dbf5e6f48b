package com.fenlera.rx;

/**
 * Whether a partner app is connected to AidlService (it registered a callback and has not
 * unbound yet). NFC card reads wait while it is.
 */
public class ClientObserve {
	private static final ClientObserve mInstance = new ClientObserve();

	private volatile boolean mConnected = false;

	public static ClientObserve getInstance() {
		return mInstance;
	}

	public boolean getClientConnectionStatus() {
		return mConnected;
	}

	public void setClientConnectionStatus(boolean connected) {
		mConnected = connected;
	}
}
