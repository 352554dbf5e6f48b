// Stand-in for KT's olleh USIM manager client library (outside SDK, device side). Binding always
// connects (the key is not checked); channels lead to the UsimApplet stand-in; the carrier
// privilege request answers 200 (success); the transport info answers 400 with the applet's
// AppletInfo; activation unlocks the applet (200) or answers 300 "3001" when none is installed.
package com.kt.ollehusimmanager.otaclient;

import android.content.Context;
import android.os.Handler;

import com.kt.ollehusimmanager.rcvdata.AppletInfo;

import device.usim.UsimApplet;

public class UsimLib {

	public static final int CLIENT_SUCCESS = 200;
	public static final int CLIENT_FAIL = 300;
	public static final int CLIENT_DATA = 400;

	private boolean mConnected = false;

	public void UFIN_Initialize(Context context, String key, boolean checkPrivilege, UFinConnection connection) {
		mConnected = true;
		connection.onServiceConnected();
	}

	public void UFIN_Finalize() {
		mConnected = false;
	}

	public long UFIN_GetVersion(StringBuilder out) {
		out.append("25");
		return 0;
	}

	public long UFIN_GetHandle(byte[] handle, int[] handleLen) {
		handleLen[0] = Math.min(handle.length, 8);
		return 0;
	}

	public boolean UFIN_hasCarrierPrivileges(byte[] handle) {
		return mConnected;
	}

	public void UFIN_RequestCarrierPrivilege(String phoneNo, Handler handler) {
		handler.sendEmptyMessage(CLIENT_SUCCESS);
	}

	public void UFIN_GetTransportInfo(byte[] handle, String type, String code, Handler handler) {
		UsimApplet applet = UsimApplet.get();
		handler.sendMessage(handler.obtainMessage(CLIENT_DATA, new AppletInfo(applet.isPresent() ? "Y" : "N", applet.isEnabled() ? "N" : "Y")));
	}

	public void UFIN_RequestActivateTransport(byte[] handle, String type, String code, Handler handler) {
		if (!UsimApplet.get().isPresent()) {
			handler.sendMessage(handler.obtainMessage(CLIENT_FAIL, "3001"));
			return;
		}
		UsimApplet.get().setEnabled(true);
		handler.sendEmptyMessage(CLIENT_SUCCESS);
	}

	public int UFIN_OpenChannel() {
		return mConnected ? 1 : -1;
	}

	public void UFIN_CloseChannel(int channel) {
	}

	public byte[] UFIN_TransmitAPDU(int channel, byte[] apdu) {
		return channel < 0 ? null : UsimApplet.get().process(apdu);
	}
}
