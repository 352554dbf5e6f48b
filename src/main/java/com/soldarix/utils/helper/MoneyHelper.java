/*
 * Formats numeric strings and ints into grouped display strings. Each public method strips commas,
 * parses the text as a double, then rounds or floors it and formats it with one of the three
 * shared DecimalFormat patterns. Null or blank input yields "0". A parse failure is printed and
 * swallowed, and the method falls back to the cleaned text or to zero. The unit, sign and suffix
 * variants all delegate to the base formatters, so a change there flows through to all of them.
 */
package com.soldarix.utils.helper;

import java.text.DecimalFormat;

public final class MoneyHelper {
	/**
	 * Groups thousands and shows no fraction digits; getKor and getPointStr round or floor before
	 * formatting.
	 */
	private static DecimalFormat dfKor = new DecimalFormat("###,###");
	/**
	 * Always shows two fraction digits, for example 5 becomes "5.00".
	 */
	private static DecimalFormat dfUs = new DecimalFormat("###,##0.00");
	/**
	 * At most one fraction digit, which is dropped when zero: 1234.0 becomes "1,234".
	 */
	private static DecimalFormat dfKorDot = new DecimalFormat("###,###.#");

	public static String getKor(int moneyValue) {
		return getKor(String.valueOf(moneyValue));
	}

	/**
	 * Example: "1,234.5" becomes "1234.5", Math.round gives 1235, and the result is "1,235".
	 */
	public static String getKor(String moneyValue) {
		if (moneyValue == null || "".equals(moneyValue.trim())) {
			moneyValue = "0";
		} else {
			try {
				// The string is reassigned before parsing, so on a parse failure the caller gets
				// the comma-stripped text back, for example "1,2a" becomes "12a".
				moneyValue = moneyValue.replaceAll(",", "");

				double value = Double.parseDouble(moneyValue);

				moneyValue = dfKor.format(Math.round(value));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return moneyValue;
	}

	public static String getKorUnit(int moneyValue) {
		return getKor(String.valueOf(moneyValue)) + "원";
	}

	public static String getKorUnit(String moneyValue) {
		return getKor(moneyValue) + "원";
	}

	/**
	 * A nonzero value gets a leading sign and zero stays "0"; the same applies to getPlusKor.
	 */
	public static String getMinusKor(int moneyValue) {
		if (moneyValue != 0) {
			return "-" + getKor(moneyValue);
		} else {
			return getKor(moneyValue);
		}
	}

	public static String getPlusKor(int moneyValue) {
		if (moneyValue != 0) {
			return "+" + getKor(moneyValue);
		} else {
			return getKor(moneyValue);
		}
	}

	/**
	 * Floors rather than rounds: "1,234.9" gives 1234 and "-1.5" gives -2. Blank or unparseable
	 * input gives 0.
	 */
	public static int getPointInt(String point) {
		if (point == null) {
			point = "";
		} else {
			point = point.trim();
		}

		int intPoint = 0;

		if (point != null && !"".equals(point)) {
			try {
				point = point.replaceAll(",", "");

				double temp = Double.parseDouble(point);

				intPoint = (int) Math.floor(temp);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return intPoint;
	}

	public static String getPointStr(String point) {
		return getPointStr(point, false);
	}

	/**
	 * The m flag appends "M" even when the result is the "0" fallback. Example: ("1234.9", true)
	 * gives "1,234M".
	 */
	public static String getPointStr(String point, boolean m) {
		if (point == null) {
			point = "";
		} else {
			point = point.trim();
		}

		String strPoint = "0";

		if (point != null && !"".equals(point)) {
			try {
				point = point.replaceAll(",", "");

				double temp = Double.parseDouble(point);

				strPoint = dfKor.format(Math.floor(temp));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (m) {
			strPoint += "M";
		}

		return strPoint;
	}

	public static String getPointStrAndDot(String point) {
		if (point == null) {
			point = "";
		} else {
			point = point.trim();
		}

		String strPoint = "0";

		if (point != null && !"".equals(point)) {
			try {
				point = point.replaceAll(",", "");

				double temp = Double.parseDouble(point);

				// Formats the unrounded double, so "1234.56" gives "1,234.6".
				strPoint = dfKorDot.format(temp);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return strPoint;
	}

	public static String getPointStrAndUnit(String point) {
		return getPointStr(point, true);
	}

	public static String getUs(int moneyValue) {
		return getUs(String.valueOf(moneyValue));
	}

	public static String getUs(String moneyValue) {
		if (moneyValue == null || "".equals(moneyValue.trim())) {
			moneyValue = "0";
		} else {
			try {
				// Example: 1234.5 becomes "1,234.50". If parsing fails, the input string is
				// returned as it came in.
				double value = Double.parseDouble(moneyValue);

				moneyValue = dfUs.format(value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return moneyValue;
	}
}
