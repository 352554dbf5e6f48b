/*
 * Pairs an issuer Name with a serial number, decoding from and encoding to a two-element sequence
 * in the order issuer, serialNumber.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

public class IssuerAndSerialNumber extends ASN1Encodable {

	Name issuer = null;
	DERInteger serialNumber = null;

	public IssuerAndSerialNumber(ASN1Sequence seq)
	{
		// Exactly two elements are accepted; any other count throws IllegalArgumentException
		// before either field is read.
		if (seq.size() != 2)
			throw new IllegalArgumentException(Resource
					.getErrMsg_InvalidFormat("IssuerAndSerialNumber"));

		issuer = Name.getInstance(seq.getObjectAt(0));
		serialNumber = DERInteger.getInstance(seq.getObjectAt(1));
	}

	public IssuerAndSerialNumber(Name issuer, BigInteger serialNumber)
	{
		this.issuer = issuer;
		// The BigInteger is wrapped in a DERInteger, so getSerialNumber and encoding see the same
		// type whichever constructor was used.
		this.serialNumber = new DERInteger(serialNumber);
	}

	public static IssuerAndSerialNumber getInstance(Object obj)
	{
		if (obj instanceof IssuerAndSerialNumber)
			return (IssuerAndSerialNumber) obj;

		if (obj instanceof ASN1Sequence)
			return new IssuerAndSerialNumber((ASN1Sequence) obj);

		throw new IllegalArgumentException(Resource
				.getErrMsg("err.unknown.object"));
	}

	public Name getIssuer()
	{
		return issuer;
	}

	public DERInteger getSerialNumber()
	{
		return serialNumber;
	}

	@Override
	public DERObject toASN1Object()
	{
		ASN1EncodableVector v = new ASN1EncodableVector();

		// Order must match the decoding constructor: index 0 is the issuer, index 1 the serial
		// number.
		v.add(issuer);
		v.add(serialNumber);

		return new DERSequence(v);
	}
}
