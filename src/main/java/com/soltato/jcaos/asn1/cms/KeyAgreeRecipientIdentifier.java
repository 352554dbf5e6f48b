/*
 * Represents a CHOICE between an IssuerAndSerialNumber and a RecipientKeyIdentifier, keeping
 * whichever alternative it holds in one field. The alternatives are told apart by tagging. An
 * IssuerAndSerialNumber travels untagged, while the key identifier travels under tag [0], both
 * when getInstance unwraps a tagged object and when toASN1Object encodes.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 <pre>
 KeyAgreeRecipientIdentifier ::= CHOICE {
	issuerAndSerialNumber IssuerAndSerialNumber,
	rKeyId [0] IMPLICIT RecipientKeyIdentifier }
 </pre>
 */
public class KeyAgreeRecipientIdentifier extends ASN1Encodable implements
		ASN1Choice {

	/**
	 * Set only by the two constructors, so it holds one of those two alternative types or null.
	 */
	DEREncodable kari = null;

	public KeyAgreeRecipientIdentifier(IssuerAndSerialNumber kari)
	{
		this.kari = kari;
	}

	public KeyAgreeRecipientIdentifier(RecipientKeyIdentifier kari)
	{
		this.kari = kari;
	}

	public static KeyAgreeRecipientIdentifier getInstance(ASN1TaggedObject o,
			boolean explicit)
	{
		return getInstance((ASN1Sequence) o.getObject());
	}

	public static KeyAgreeRecipientIdentifier getInstance(Object obj)
	{
		if (obj instanceof KeyAgreeRecipientIdentifier)
			return (KeyAgreeRecipientIdentifier) obj;

		if (obj instanceof IssuerAndSerialNumber)
			return new KeyAgreeRecipientIdentifier((IssuerAndSerialNumber) obj);

		// Any tagged object is read as the [0] alternative, and its content is parsed as a
		// RecipientKeyIdentifier.
		if (obj instanceof ASN1TaggedObject) // IMPLICIT
		{
			return new KeyAgreeRecipientIdentifier(RecipientKeyIdentifier
					.getInstance(((ASN1TaggedObject) obj).getObject()));
		}

		throw new IllegalArgumentException(Resource
				.getErrMsg("err.unknown.object"));
	}

	public DEREncodable getKeyAgreeRecipientIdentifier()
	{
		return kari;
	}

	@Override
	public DERObject toASN1Object()
	{
		if (kari instanceof IssuerAndSerialNumber)
		{
			return ((IssuerAndSerialNumber) kari).toASN1Object();
		}

		return new DERTaggedObject(false, 0, kari);
	}
}
