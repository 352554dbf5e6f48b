/*
 * Models the CMS KeyAgreeRecipientInfo sequence. The building constructors fix the version at 3
 * and wrap raw ukm bytes, the decoding constructor reads the elements by position, and
 * toASN1Object writes them back in the same order. The originator and optional ukm are carried
 * under context tags [0] and [1], which the decoder unwraps with the explicit flag set to true.
 * getInstance accepts an existing instance, a sequence, or a tagged object holding a sequence.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 <pre>
 KeyAgreeRecipientInfo ::= SEQUENCE {
	version CMSVersion,  -- always set to 3
	originator [0] EXPLICIT OriginatorIdentifierOrKey,
	ukm [1] EXPLICIT UserKeyingMaterial OPTIONAL,
	keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
	recipientEncryptedKeys RecipientEncryptedKeys }
 </pre>
 */

public class KeyAgreeRecipientInfo extends ASN1Encodable {

	DERInteger version = null;
	OriginatorIdentifierOrKey originator = null;
	/**
	 * Null when no user keying material is present; encoding then omits the [1] element.
	 */
	ASN1OctetString ukm = null;
	AlgorithmIdentifier keyEncryptionAlgorithm = null;
	RecipientEncryptedKeys recipientEncryptedKeys = null;

	public KeyAgreeRecipientInfo(int version, OriginatorIdentifierOrKey origin,
			AlgorithmIdentifier keyEncryptionAlgorithm,
			RecipientEncryptedKeys recipientEncryptedKeys)
	{
		this(version, origin, null, keyEncryptionAlgorithm,
				recipientEncryptedKeys);
	}

	public KeyAgreeRecipientInfo(int version, OriginatorIdentifierOrKey origin,
			byte[] ukm, AlgorithmIdentifier keyEncryptionAlgorithm,
			RecipientEncryptedKeys recipientEncryptedKeys)
	{
		// Only version 3 is accepted, as the schema requires; any other value throws before a
		// field is set.
		if (version != 3)
			throw new IllegalArgumentException(Resource
					.getErrMsg("err.invalid.version"));

		this.version = new DERInteger(version);
		this.originator = origin;

		// A null ukm leaves the field null rather than encoding an empty octet string.
		if (ukm != null)
		{
			this.ukm = new DEROctetString(ukm);
		}

		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.recipientEncryptedKeys = recipientEncryptedKeys;
	}

	public KeyAgreeRecipientInfo(ASN1Sequence seq)
	{
		int index = 0;

		// Four mandatory elements plus the optional ukm allow sizes 4 or 5.
		if (seq.size() < 4 || seq.size() > 5)
			throw new IllegalArgumentException(Resource
					.getErrMsg_InvalidFormat("KeyAgreeRecipientInfo"));

		// remainCount is 1 only for a 5-element sequence, which is the one case where ukm is
		// present.
		int remainCount = seq.size() - 4;

		version = CMSVersion.getInstance(seq.getObjectAt(index));
		index++;

		originator = OriginatorIdentifierOrKey.getInstance(
				(DERTaggedObject) seq.getObjectAt(index), true);
		index++;

		// With 5 elements, ukm sits at index 2 and the algorithm and keys shift to 3 and 4; with 4
		// elements, they are at 2 and 3.
		if (remainCount > 0)
		{
			ukm = DEROctetString.getInstance((DERTaggedObject) seq
					.getObjectAt(index), true);
			index++;
		}

		keyEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq
				.getObjectAt(index));
		index++;

		recipientEncryptedKeys = RecipientEncryptedKeys.getInstance(seq
				.getObjectAt(index));
	}

	public static KeyAgreeRecipientInfo getInstance(ASN1TaggedObject o,
			boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(o, explicit));
	}

	public static KeyAgreeRecipientInfo getInstance(Object obj)
	{
		if (obj instanceof KeyAgreeRecipientInfo)
			return (KeyAgreeRecipientInfo) obj;

		if (obj instanceof ASN1Sequence)
			return new KeyAgreeRecipientInfo((ASN1Sequence) obj);

		throw new IllegalArgumentException(Resource
				.getErrMsg("err.unknown.object"));
	}

	public AlgorithmIdentifier getKeyEncryptionAlgorithm()
	{
		return keyEncryptionAlgorithm;
	}

	public OriginatorIdentifierOrKey getOriginator()
	{
		return originator;
	}

	public RecipientEncryptedKeys getRecipientEncryptedKeys()
	{
		return recipientEncryptedKeys;
	}

	public ASN1OctetString getUkm()
	{
		return ukm;
	}

	public DERInteger getVersion()
	{
		return version;
	}

	@Override
	public DERObject toASN1Object()
	{
		ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(version);
		// Wraps the originator in tag [0]; the decoder unwraps it with the explicit flag set to
		// true.
		v.add(new DERTaggedObject(0, originator));

		if (ukm != null)
			v.add(new DERTaggedObject(1, ukm));

		v.add(keyEncryptionAlgorithm);
		v.add(recipientEncryptedKeys);

		return new DERSequence(v);
	}
}
