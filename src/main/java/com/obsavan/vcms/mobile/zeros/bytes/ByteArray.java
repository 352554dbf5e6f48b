package com.obsavan.vcms.mobile.zeros.bytes;

// A byte buffer that can be wiped once its secret content is no longer needed.
public class ByteArray {
	private final byte[] bytes;

	private ByteArray(byte[] bytes) {
		this.bytes = bytes;
	}

	public static ByteArray of(byte[] bytes) {
		return new ByteArray(bytes == null ? new byte[0] : bytes.clone());
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String toHexString() {
		return com.obsavan.vcms.mobile.zeros.util.HexString.bytesToHexString(bytes);
	}

	public void clear() {
		java.util.Arrays.fill(bytes, (byte) 0);
	}
}
