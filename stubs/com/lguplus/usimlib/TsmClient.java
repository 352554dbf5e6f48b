// Stand-in for LG U+'s USIM agent client SDK (outside, device side). Connecting always succeeds;
// channels lead to the UsimApplet stand-in. Only the members the app's USIM adapter calls.
package com.lguplus.usimlib;

import android.content.Context;

import device.usim.UsimApplet;

public class TsmClient {

	private TsmClientConnectListener mConnectListener;
	private boolean mConnected = false;

	public TsmClient(Context context) {
	}

	public void setConnectListener(TsmClientConnectListener listener) {
		mConnectListener = listener;
	}

	public void connectToService() {
		mConnected = true;
		if (mConnectListener != null) mConnectListener.onServiceConnected();
	}

	public void disconnectFromService() {
		mConnected = false;
	}

	public int openChannel() {
		return mConnected ? 1 : -1;
	}

	public void closeChannel(int channel) {
	}

	public byte[] transmitApdu(int channel, byte[] apdu) {
		return channel < 0 ? null : UsimApplet.get().process(apdu);
	}
}
