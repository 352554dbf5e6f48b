package com.obsavan.vcms.mobile.zeros.util;

import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;

public class Utils {
	public static void clearByteArray(ByteArray data) {
		if (data != null) data.clear();
	}
}
