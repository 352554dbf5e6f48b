/*
 * Holds an APPLICATION-class object as its tag number and raw contents, which DERObject.encode
 * writes back unchanged.
 */
package com.soltato.jcaos.asn1;

/**
 * An APPLICATION class object, kept as its contents.
 */
public class DERApplicationSpecific extends DERObject {
	int ids;
	int tag;
	byte[] octets;

	public DERApplicationSpecific(int tag, byte[] octets) {
		this(0x40, tag, octets);
	}

	DERApplicationSpecific(int ids, int tag, byte[] octets) {
		// Forces the APPLICATION class bit 0x40 into the identifier bits and keeps any other bits
		// passed in.
		this.ids = ids | 0x40;
		this.tag = tag;
		this.octets = octets;
	}

	public int getApplicationTag() {
		return tag;
	}

	int idBits() {
		return ids;
	}

	int tagNo() {
		return tag;
	}

	byte[] contents() {
		return octets;
	}
}
