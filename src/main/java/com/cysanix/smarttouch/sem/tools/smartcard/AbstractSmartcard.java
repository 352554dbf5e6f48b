package com.cysanix.smarttouch.sem.tools.smartcard;

/**
 * A logical channel to the USIM. cmdSELECT selects an applet by AID.
 */
public abstract class AbstractSmartcard {

	public static final byte[] RESULT_SUCCESS = {(byte) 0x90, 0x00};
	public static final byte[] ERROR_LENGTH = {0x67, 0x00};
	public static final byte[] ERROR_P1P2 = {0x6A, (byte) 0x86};
	public static final byte[] ERROR_NOT_FOUND_AID = {0x6A, (byte) 0x82};

	/** Opens the channel: 1 opened, 2 opened as a third channel, 0 or less failed. */
	public abstract int connect();

	public abstract void disconnect();

	public abstract byte[] transmit(byte[] apdu);

	public abstract String getICCID();

	public byte[] cmdSELECT(byte[] aid) {
		return cmdSELECT(null, aid);
	}

	public byte[] cmdSELECT(String compId, byte[] aid) {
		byte[] apdu = new byte[5 + aid.length];
		apdu[1] = (byte) 0xA4;
		apdu[2] = 0x04;
		apdu[4] = (byte) aid.length;
		System.arraycopy(aid, 0, apdu, 5, aid.length);
		return transmit(apdu);
	}

	/** Ends with SW 9000. */
	public boolean isResponseSuccess(byte[] resp) {
		return resp != null && resp.length >= 2 && resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == 0x00;
	}
}
