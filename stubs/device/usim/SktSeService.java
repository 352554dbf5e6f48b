// Stand-in for a device-side app: SKT's SE service (package com.cysanix.seio) that the SE-manager
// library binds to for USIM channels. Channels lead to the UsimApplet stand-in.
package device.usim;

import android.content.Context;

public class SktSeService {

	private static int sBindState = 50;

	/** What the next bind answers (50 connected; e.g. -13 service cannot bind). */
	public static void setBindState(int state) {
		sBindState = state;
	}

	public static int bind(Context context, String stId) {
		return stId == null || stId.isEmpty() ? -2 : sBindState;
	}

	public static String getIccid() {
		return "8982050000000000001";
	}

	public static int openChannel() {
		return sBindState == 50 ? 1 : -1;
	}

	public static void closeChannel(int channel) {
	}

	/** Transit applet state as the service reports it: INSTALLED or NONE. */
	public static String getTransState(String aid) {
		return UsimApplet.get().isPresent() ? "INSTALLED" : "NONE";
	}

	/** Installs the transit applet over the air; 0 done, else the service's error code. */
	public static int issueTransportation(String aid) {
		if (sBindState != 50) return sBindState;
		UsimApplet.get().setPresent(true);
		return 0;
	}

	/** Switches transit use on; -13 when no applet is installed. */
	public static int enableTransportation(int type) {
		if (!UsimApplet.get().isPresent()) return -13;
		UsimApplet.get().setEnabled(true);
		return 0;
	}

	public static byte[] transmit(int channel, byte[] apdu) {
		return channel < 0 ? null : UsimApplet.get().process(apdu);
	}
}
