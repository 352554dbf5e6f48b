package com.soltato.jcaos.asn1;

/**
 * A universal object of a type not otherwise known, kept as its contents.
 */
public class DERUnknownTag extends DERObject {
	int tag;
	byte[] data;

	public DERUnknownTag(int tag, byte[] data) {
		this.tag = tag;
		this.data = data;
	}

	public int getTag() {
		return tag;
	}

	public byte[] getData() {
		return data;
	}

	int idBits() {
		return tag & 0xe0;
	}

	int tagNo() {
		return tag & 0x1f;
	}

	byte[] contents() {
		return data;
	}
}
