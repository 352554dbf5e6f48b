package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;

import java.io.IOException;

/**
 * The policy qualifiers of a certificate policy (SEQUENCE OF PolicyQualifierInfo).
 */
public class X509PolicyQualifiers {
	ASN1Sequence _seq;

	protected X509PolicyQualifiers(byte[] encoded) throws IOException {
		_seq = ASN1Sequence.getInstance(new ASN1InputStream(encoded).readObject());
	}

	public int size() {
		return _seq.size();
	}
}
