/*
 * Builds context-specific tags around a value, empty, or over raw contents read from a stream.
 */
package com.soltato.jcaos.asn1;

public class DERTaggedObject extends ASN1TaggedObject {

	/** explicit tag [tagNo] around obj */
	public DERTaggedObject(int tagNo, DEREncodable obj) {
		this(true, tagNo, obj);
	}

	public DERTaggedObject(boolean explicit, int tagNo, DEREncodable obj) {
		this.tagNo = tagNo;
		// A CHOICE value is always tagged explicitly, because implicit tagging would drop the tag
		// that tells its alternatives apart.
		this.explicit = explicit || obj instanceof ASN1Choice;
		this.obj = obj;
	}

	/** empty tagged object */
	public DERTaggedObject(int tagNo) {
		this.tagNo = tagNo;
	}

	DERTaggedObject(boolean constructed, int tagNo, byte[] contents) {
		this.tagNo = tagNo;
		this.constructed = constructed;
		this.raw = contents;
	}
}
