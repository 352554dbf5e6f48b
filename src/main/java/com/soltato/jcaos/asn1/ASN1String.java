/*
 * Keeps a string type's DER contents as raw octets and turns them into Java text, and back, with
 * the charset() that subclasses override; the default is ISO-8859-1.
 */
package com.soltato.jcaos.asn1;

import java.nio.charset.Charset;

/**
 * Common part of the DER string types: the text and its encoding under one universal tag.
 */
abstract class ASN1String extends DERObject {
	byte[] octets;

	ASN1String(byte[] octets) {
		this.octets = octets;
	}

	ASN1String(String s) {
		this.octets = s.getBytes(charset());
	}

	Charset charset() {
		return java.nio.charset.StandardCharsets.ISO_8859_1;
	}

	public String getString() {
		return new String(octets, charset());
	}

	public byte[] getOctets() {
		return octets;
	}

	public String toString() {
		return getString();
	}

	byte[] contents() {
		return octets;
	}

	static DERObject implicit(ASN1TaggedObject obj, boolean explicit, int tag) {
		// Explicit tagging takes the inner object as it is; implicit tagging re-reads the tag's
		// contents under the given universal tag.
		return explicit ? obj.getObject() : obj.implicitObject(tag);
	}

	static IllegalArgumentException unknown() {
		return new IllegalArgumentException(com.soltato.jcaos.resources.Resource.getErrMsg("err.unknown.object"));
	}
}
