package com.soldarix.utils.helper;

/**
 * Display formats.
 */
public final class FormatHelper {

	/** A 16-digit card number in groups of four: 1010-1234-5678-9012; other lengths unchanged. */
	public static String changeCardNum(String cardNo) {
		if (cardNo == null || cardNo.length() != 16) return cardNo;
		return cardNo.substring(0, 4) + "-" + cardNo.substring(4, 8) + "-" + cardNo.substring(8, 12) + "-" + cardNo.substring(12);
	}
}
