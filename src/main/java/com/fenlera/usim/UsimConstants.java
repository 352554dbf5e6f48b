package com.fenlera.usim;

/**
 * Two-byte pseudo commands that the SKT rights-free adapter answers through the SE service's own
 * calls instead of APDUs. They are matched by identity, so pass these arrays themselves.
 */
public class UsimConstants {
	public static final byte[] SEIO_RIGHT_BALANCE = {(byte) 0xFF, 0x01};
	public static final byte[] SEIO_RIGHT_RECENT_RECORD = {(byte) 0xFF, 0x02};
}
