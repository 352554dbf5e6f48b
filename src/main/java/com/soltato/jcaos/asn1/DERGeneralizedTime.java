/*
 * GeneralizedTime, universal tag 24, stored as its text; dates are written in UTC without
 * fractions, and parse() turns text back into a Date, which DERUTCTime also uses once it has
 * widened its year.
 */
package com.soltato.jcaos.asn1;

import com.soltato.java.text.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * GeneralizedTime, YYYYMMDDHHMMSS[.fff]Z.
 */
public class DERGeneralizedTime extends ASN1String {

	public DERGeneralizedTime(String time) {
		super(time);
	}

	public DERGeneralizedTime(Date time) {
		super(format("yyyyMMddHHmmss'Z'", time));
	}

	DERGeneralizedTime(byte[] octets) {
		super(octets);
	}

	public static DERGeneralizedTime getInstance(Object obj) {
		if (obj == null || obj instanceof DERGeneralizedTime) return (DERGeneralizedTime) obj;
		throw unknown();
	}

	public static DERGeneralizedTime getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(implicit(obj, explicit, 24));
	}

	public String getTime() {
		return getString();
	}

	public Date getDate() throws ParseException {
		return parse(getString());
	}

	static String format(String pattern, Date time) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		// Formatting in UTC keeps the trailing 'Z' correct whatever the default time zone is.
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(time);
	}

	/** parses yyyyMMddHHmm[ss][.f*](Z|+hhmm|-hhmm); without a zone it is UTC */
	static Date parse(String t) throws ParseException {
		try {
			String zone = "+0000";
			// A zone marker at index 0 is ignored; otherwise the text from the marker on is the
			// zone, and 'Z' leaves the +0000 default.
			int z = Math.max(t.indexOf('Z'), Math.max(t.indexOf('+'), t.indexOf('-')));
			if (z > 0) {
				if (t.charAt(z) != 'Z') zone = t.substring(z);
				t = t.substring(0, z);
			}
			int dot = t.indexOf('.');
			String frac = "000";
			if (dot > 0) {
				// Fractions are padded or cut to milliseconds: ".5" gives 500 and ".12345" gives
				// 123.
				frac = (t.substring(dot + 1) + "000").substring(0, 3);
				t = t.substring(0, dot);
			}
			// Seconds are optional, so a 12-digit value gets "00" appended as its seconds.
			if (t.length() == 12) t = t + "00";
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSSZ");
			f.setLenient(false);
			return f.parse(t + frac + zone);
		} catch (Exception e) {
			throw new ParseException(e.getMessage());
		}
	}

	int tagNo() {
		return 24;
	}
}
