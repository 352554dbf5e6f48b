/*
 * Base of the DER values here: subclasses give idBits, tagNo and contents, and encode() builds the
 * identifier, length and contents octets from them.
 */
package com.soltato.jcaos.asn1;

import java.io.ByteArrayOutputStream;

/**
 * A DER object: identifier (class, constructed bit, tag number), length and contents.
 */
public abstract class DERObject extends ASN1Encodable {

	public DERObject toASN1Object() {
		return this;
	}

	/** class and constructed bits of the identifier octet */
	int idBits() {
		return 0;
	}

	abstract int tagNo();

	abstract byte[] contents();

	byte[] encode() {
		byte[] c = contents();
		ByteArrayOutputStream out = new ByteArrayOutputStream(c.length + 8);
		int tag = tagNo();
		if (tag < 31) {
			out.write(idBits() | tag);
		} else {
			out.write(idBits() | 0x1f);
			int n = 0;
			// Tag numbers from 31 use the high form, base-128 digits most significant first with
			// 0x80 on all but the last, so 200 becomes 1F 81 48.
			for (int t = tag; t > 0x7f; t >>>= 7) n += 7;
			for (; n > 0; n -= 7) out.write(((tag >>> n) & 0x7f) | 0x80);
			out.write(tag & 0x7f);
		}
		if (c.length < 128) {
			out.write(c.length);
		} else {
			// Long lengths count the octets needed and write them big-endian after 0x80 plus that
			// count, so 300 becomes 82 01 2C.
			int n = 0;
			for (int l = c.length; l > 0; l >>>= 8) n++;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--) out.write(c.length >>> (i * 8));
		}
		out.write(c, 0, c.length);
		return out.toByteArray();
	}

	static byte[] concat(ASN1EncodableVector v) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < v.size(); i++) {
			byte[] e = v.get(i).getDERObject().encode();
			out.write(e, 0, e.length);
		}
		return out.toByteArray();
	}
}
