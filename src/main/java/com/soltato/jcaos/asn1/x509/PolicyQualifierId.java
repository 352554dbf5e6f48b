/*
 * Provides the two policy qualifier identifiers as shared constants; the private constructor means
 * no other instance of this class can be created.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

/**
 * PolicyQualifierId ::= OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )
 */
public class PolicyQualifierId extends DERObjectIdentifier {
	public static final PolicyQualifierId id_qt_cps = new PolicyQualifierId("1.3.6.1.5.5.7.2.1");
	public static final PolicyQualifierId id_qt_unotice = new PolicyQualifierId("1.3.6.1.5.5.7.2.2");

	private PolicyQualifierId(String id) {
		super(id);
	}
}
