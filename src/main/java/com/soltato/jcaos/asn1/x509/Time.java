/*
 * Holds either a UTCTime or a GeneralizedTime and encodes as that value with no wrapper, since
 * Time is a CHOICE.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.resources.Resource;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime }; dates from 1950 to 2049 use UTCTime.
 */
public class Time extends ASN1Encodable implements ASN1Choice {
	DERObject time;

	public Time(Date date) {
		// The year is taken in UTC, not the default zone: an instant early in local year 2050 in a
		// zone ahead of UTC can still be UTC year 2049 and so becomes UTCTime.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		time = year >= 1950 && year <= 2049 ? (DERObject) new DERUTCTime(date) : new DERGeneralizedTime(date);
	}

	Time(DERObject time) {
		this.time = time;
	}

	public static Time getInstance(Object obj) {
		if (obj instanceof Time) return (Time) obj;
		// Only these two time types are accepted; anything else raises IllegalArgumentException.
		if (obj instanceof DERUTCTime || obj instanceof DERGeneralizedTime) return new Time((DERObject) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/** the UTCTime or GeneralizedTime */
	public DEREncodable getTime() {
		return time;
	}

	public DERObject toASN1Object() {
		return time;
	}
}
