/*
 * Exposes the three optional fields of a DER-encoded authority key identifier, returning null for
 * any field that the decoded structure lacks.
 */
package com.soltato.jcaos.x509;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.x509.AuthorityKeyIdentifier;
import com.soltato.jcaos.asn1.x509.GeneralNames;
import com.soltato.math.BigInteger;

import java.io.IOException;

public class X509AuthorityKeyIdentifier
{
	AuthorityKeyIdentifier _authKeyId = null;

	protected X509AuthorityKeyIdentifier(byte[] aki) throws IOException
	{
		// The first DER object must be a sequence, or the cast throws ClassCastException.
		_authKeyId = new AuthorityKeyIdentifier((ASN1Sequence)(new ASN1InputStream(aki)).readObject());
	}

	public ArrayList getAuthorityCertIssuer() throws IOException
	{
		if (_authKeyId.getAuthorityCertIssuer() != null) {
			ArrayList ret = new ArrayList();
			// The issuer names are re-encoded and decoded as GeneralNames, then each one is
			// wrapped in an X509GeneralName, keeping their order.
			GeneralNames tmp = GeneralNames.getInstance((new ASN1InputStream(_authKeyId.getAuthorityCertIssuer().getDEREncoded())).readObject());
			for (int i = 0; i < tmp.size(); i++) {
				ret.add(new X509GeneralName(tmp.get(i)));
			}

			return ret;
		}
		
		return null;
	}

	public BigInteger getAuthorityCertSerialNumber()
	{
		if (_authKeyId.getAuthorityCertSerialNumber() != null) {
			return _authKeyId.getAuthorityCertSerialNumber().getValue();
		}

		return null;
	}

	public byte[] getKeyIdentifier()
	{
		if (_authKeyId.getKeyIdentifier() != null) {
			return _authKeyId.getKeyIdentifier().getOctets();
		}

		return null;
	}
}
