package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

import java.io.IOException;

/**
 * A context-specific tagged object [n], explicit (wrapping an object) or implicit (replacing its tag).
 * One read from a stream keeps its contents and is interpreted when asked.
 */
public abstract class ASN1TaggedObject extends DERObject {
	int tagNo;
	boolean explicit = true;
	DEREncodable obj;
	boolean constructed;
	byte[] raw;

	public static ASN1TaggedObject getInstance(Object obj) {
		if (obj == null || obj instanceof ASN1TaggedObject) return (ASN1TaggedObject) obj;
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static ASN1TaggedObject getInstance(ASN1TaggedObject obj, boolean explicit) {
		if (explicit) return getInstance(obj.getObject());
		throw new IllegalArgumentException(Resource.getErrMsg("err.not.explicit"));
	}

	public int getTagNo() {
		return tagNo;
	}

	public boolean isExplicit() {
		return raw == null ? explicit : constructed;
	}

	public boolean isEmpty() {
		return obj == null && (raw == null || raw.length == 0);
	}

	/** The tagged object read as explicit: the object inside the tag. */
	public DERObject getObject() {
		if (obj != null) return obj.getDERObject();
		if (raw == null) return null;
		if (!constructed) return new DEROctetString(raw);
		try {
			ASN1EncodableVector v = ASN1InputStream.readAll(raw);
			return v.size() == 1 ? v.get(0).getDERObject() : new DERSequence(v);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/** The tagged object read as implicit: its contents under the given universal tag. */
	DERObject implicitObject(int universalTag) {
		if (obj != null && !explicit) return obj.getDERObject();
		try {
			return ASN1InputStream.build(universalTag == 16 || universalTag == 17 ? 0x20 : 0, universalTag, contents());
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	int idBits() {
		if (raw != null) return constructed ? 0xa0 : 0x80;
		if (explicit || obj == null) return 0xa0;
		return 0x80 | obj.getDERObject().idBits();
	}

	int tagNo() {
		return tagNo;
	}

	byte[] contents() {
		if (raw != null) return raw;
		if (obj == null) return new byte[0];
		DERObject o = obj.getDERObject();
		return explicit ? o.encode() : o.contents();
	}
}
