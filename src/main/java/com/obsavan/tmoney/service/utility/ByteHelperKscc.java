package com.obsavan.tmoney.service.utility;

import com.soldarix.utils.helper.ByteHelper;

/**
 * Hex text as the KSCC API carries card data (upper case, two digits a byte).
 */
public class ByteHelperKscc {

	public static String bytesToHexString(byte[] data) {
		return ByteHelper.byteArrayToHexString(data);
	}

	public static byte[] hexStringToByteArray(String hex) {
		return ByteHelper.hexStringToByteArray(hex);
	}
}
