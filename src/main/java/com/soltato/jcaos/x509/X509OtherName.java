package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.x509.AnotherName;

import java.io.IOException;

/**
 * An otherName of a GeneralName: its type OID and the DER encoding of its value.
 */
public class X509OtherName {
	AnotherName _otherName;

	protected X509OtherName(byte[] encoded) throws IOException {
		_otherName = AnotherName.getInstance(ASN1Sequence.getInstance(new ASN1InputStream(encoded).readObject()));
	}

	public String getTypeId() {
		return _otherName.getTypeId().getId();
	}

	public byte[] getValue() {
		return _otherName.getValue().getDERObject().getDEREncoded();
	}
}
