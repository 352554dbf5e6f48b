/*
 * SET whose elements are ordered by their DER encodings by default, so the same elements encode
 * the same in any input order.
 */
package com.soltato.jcaos.asn1;

import java.util.Arrays;

public class DERSet extends ASN1Set {

	public DERSet() {
	}

	public DERSet(DEREncodable obj) {
		set.add(obj);
	}

	/** The elements are sorted by their encodings, as DER asks. */
	public DERSet(ASN1EncodableVector v) {
		this(v, true);
	}

	DERSet(ASN1EncodableVector v, boolean sort) {
		DEREncodable[] e = new DEREncodable[v.size()];
		for (int i = 0; i < e.length; i++) e[i] = v.get(i);
		if (sort) Arrays.sort(e, (a, b) -> compare(a.getDERObject().encode(), b.getDERObject().encode()));
		for (int i = 0; i < e.length; i++) set.add(e[i]);
	}

	private static int compare(byte[] a, byte[] b) {
		for (int i = 0; i < Math.min(a.length, b.length); i++)
			if (a[i] != b[i]) return (a[i] & 0xff) - (b[i] & 0xff);
		return a.length - b.length;
	}
}
