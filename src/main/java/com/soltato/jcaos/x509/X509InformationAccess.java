/*
 * Parses the encoded authority information access value into a SEQUENCE at construction and
 * reports how many access descriptions it holds.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;

import java.io.IOException;

/**
 * The authorityInfoAccess extension (SEQUENCE OF AccessDescription).
 */
public class X509InformationAccess {
	ASN1Sequence _seq;

	protected X509InformationAccess(byte[] encoded) throws IOException {
		_seq = ASN1Sequence.getInstance(new ASN1InputStream(encoded).readObject());
	}

	public int size() {
		return _seq.size();
	}
}
