/*
 * UTCTime, universal tag 23, stored as its text; dates are written in UTC with a two-digit year,
 * and reading widens that year before DERGeneralizedTime.parse.
 */
package com.soltato.jcaos.asn1;

import com.soltato.java.text.ParseException;

import java.util.Date;

/**
 * UTCTime, YYMMDDHHMMSSZ (years 1950-2049).
 */
public class DERUTCTime extends ASN1String {

	public DERUTCTime(String time) {
		super(time);
	}

	public DERUTCTime(Date time) {
		super(DERGeneralizedTime.format("yyMMddHHmmss'Z'", time));
	}

	DERUTCTime(byte[] octets) {
		super(octets);
	}

	public static DERUTCTime getInstance(Object obj) {
		if (obj == null || obj instanceof DERUTCTime) return (DERUTCTime) obj;
		throw unknown();
	}

	public static DERUTCTime getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(implicit(obj, explicit, 23));
	}

	/** the time as written */
	public String getTime() {
		return getString();
	}

	/** the time with a four-digit year */
	public String getAdjustedTime() {
		String t = getString();
		// A first digit from 0 to 4 gives 20xx and 5 to 9 gives 19xx, so "49..." reads as 2049 and
		// "50..." as 1950.
		return (t.charAt(0) < '5' ? "20" : "19") + t;
	}

	public Date getAdjustedDate() throws ParseException {
		return DERGeneralizedTime.parse(getAdjustedTime());
	}

	int tagNo() {
		return 23;
	}
}
