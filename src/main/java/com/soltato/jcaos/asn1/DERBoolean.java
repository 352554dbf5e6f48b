/*
 * BOOLEAN, universal tag 1, encoded as a single contents octet: FF for true and 00 for false.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

public class DERBoolean extends DERObject {
	public static final DERBoolean FALSE = new DERBoolean(false);
	public static final DERBoolean TRUE = new DERBoolean(true);

	boolean value;

	public DERBoolean(boolean value) {
		this.value = value;
	}

	DERBoolean(byte[] c) {
		// Reading treats any nonzero first octet as true and empty contents as false; octets after
		// the first are ignored.
		this.value = c.length > 0 && c[0] != 0;
	}

	public static DERBoolean getInstance(Object obj) {
		if (obj == null || obj instanceof DERBoolean) return (DERBoolean) obj;
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static DERBoolean getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(1));
	}

	public boolean isTrue() {
		return value;
	}

	int tagNo() {
		return 1;
	}

	byte[] contents() {
		return new byte[] { (byte) (value ? 0xff : 0) };
	}
}
