package com.soldarix.utils.helper;

import com.soldarix.utils.BinaryUtil;
import com.soldarix.utils.Util;

import java.nio.charset.Charset;

/**
 * Byte buffer helpers for the fixed-width packets; the C-style copies hand on to Util.
 */
public final class ByteHelper {

	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	public static int STRNCPYToSpace(byte[] dest, int destLoc, byte[] src, int srcLoc, int len) {
		return Util.STRNCPYToSpace(dest, destLoc, src, srcLoc, len);
	}

	public static int BYTENCPY(byte[] dest, int destLoc, byte[] src, int srcLoc, int len) {
		return Util.BYTENCPY(dest, destLoc, src, srcLoc, len);
	}

	public static void MEMSET(byte[] dest, int destLoc, byte value, int len) {
		Util.MEMSET(dest, destLoc, value, len);
	}

	public static byte[] CloneBytes(byte[] src, int loc, int size) {
		return Util.CloneBytes(src, loc, size);
	}

	public static String MakeKSC5601String(byte[] src, int loc, int len) {
		return Util.MakeKSC5601String(src, loc, len);
	}

	/** EUC-KR bytes of the text, cut or space-padded to len bytes. */
	public static byte[] byteArrayToEuckrWithSpace(String text, int len) {
		byte[] ret = new byte[len];
		MEMSET(ret, 0, (byte) ' ', len);
		if (text != null) {
			byte[] src = text.getBytes(EUC_KR);
			System.arraycopy(src, 0, ret, 0, Math.min(src.length, len));
		}
		return ret;
	}

	public static String byteArrayToHexString(byte[] data) {
		return BinaryUtil.toBinaryStringtoUp(data);
	}

	public static String toHexString(byte[] data) {
		return BinaryUtil.toBinaryStringtoUp(data);
	}

	/** Bytes of a hex text (two digits a byte); empty for null or "". */
	public static byte[] hexStringToByteArray(String hex) {
		if (hex == null) return new byte[0];
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return ret;
	}
}
