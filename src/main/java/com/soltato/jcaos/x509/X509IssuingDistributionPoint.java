/*
 * Decodes an issuing distribution point value at construction, keeping only the full-name list and
 * the indirect CRL flag; other fields are skipped.
 */
package com.soltato.jcaos.x509;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.asn1.x509.DistributionPoint;
import com.soltato.jcaos.asn1.x509.GeneralNames;

import java.io.IOException;

/**
 * The issuingDistributionPoint CRL extension (RFC 5280 5.2.5): its full name and the indirectCRL flag.
 */
public class X509IssuingDistributionPoint {
	ArrayList _names;
	boolean _indirectCRL;

	protected X509IssuingDistributionPoint(byte[] encoded) throws IOException {
		ASN1Sequence seq = ASN1Sequence.getInstance(new ASN1InputStream(encoded).readObject());
		for (int i = 0; i < seq.size(); i++) {
			ASN1TaggedObject t = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
			if (t.getTagNo() == 0) {
				// The [0] field wraps a tagged DistributionPointName; only its GeneralNames form
				// fills _names, and any other form leaves it null.
				DEREncodable name = new DistributionPoint.DistributionPointName(ASN1TaggedObject.getInstance(t.getObject())).getDistributionPointName();
				if (name instanceof GeneralNames) {
					_names = new ArrayList();
					for (int j = 0; j < ((GeneralNames) name).size(); j++)
						_names.add(new X509GeneralName(((GeneralNames) name).get(j)));
				}
			} else if (t.getTagNo() == 4) {
				// [4] is an implicitly tagged BOOLEAN; when the field is absent the flag keeps
				// false.
				_indirectCRL = DERBoolean.getInstance(t, false).isTrue();
			}
		}
	}

	/** the X509GeneralNames of the full name, or null */
	public ArrayList getDistributionPoint() {
		return _names;
	}

	public boolean getIndirectCRL() {
		return _indirectCRL;
	}
}
