/*
 * Holds the CMS EnvelopedData structure and converts it in both directions. The decoding
 * constructor walks an ASN1Sequence by position and picks up the optional originatorInfo and
 * unprotectedAttrs only when their context tags match. toASN1Object rebuilds the sequence in the
 * same field order and re-applies tags [0] and [1]. The getInstance factories accept an existing
 * instance, a sequence, or a tagged object wrapping a sequence.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 <pre> 
 Version ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }

 EnvelopedData ::= SEQUENCE {
	version Version,
	originatorInfo [0] IMPLICIT OriginatorInfo OPTIONAL,
	recipientInfos RecipientInfos,
	encryptedContentInfo EncryptedContentInfo,
	unprotectedAttrs [1] IMPLICIT UnprotectedAttributes OPTIONAL }
 </pre>
 */
public class EnvelopedData extends ASN1Encodable {

	/**
	 * Optional parts stay null when absent, and toASN1Object uses null to decide whether to emit
	 * them.
	 */
	DERInteger version = null;
	OriginatorInfo originatorInfo = null;
	RecipientInfos recipientInfos = null;
	EncryptedContentInfo encryptedContentInfo = null;
	UnprotectedAttributes unprotectedAttrs = null;

	public EnvelopedData(int version, OriginatorInfo originatorInfo,
			RecipientInfos recipientInfos,
			EncryptedContentInfo encryptedContentInfo,
			UnprotectedAttributes unprotectedAttrs)
	{
		// The int version is wrapped as a CMSVersion, which is stored in the DERInteger field.
		this.version = new CMSVersion(version);

		if (originatorInfo != null)
			this.originatorInfo = originatorInfo;

		this.recipientInfos = recipientInfos;
		this.encryptedContentInfo = encryptedContentInfo;

		if (unprotectedAttrs != null)
			this.unprotectedAttrs = unprotectedAttrs;
	}

	public EnvelopedData(int version, RecipientInfos recipientInfos,
			EncryptedContentInfo encryptedContentInfo)
	{
		this(version, null, recipientInfos, encryptedContentInfo, null);
	}

	public EnvelopedData(ASN1Sequence seq)
	{
		int index = 0;

		// Three mandatory elements plus up to two optional ones give a legal size of 3 to 5.
		if (seq.size() < 3 || seq.size() > 5)
			throw new IllegalArgumentException(Resource
					.getErrMsg_InvalidFormat("EnvelopedData"));

		// remainCount counts the optional elements not yet accounted for. For example, a size-5
		// sequence starts at 2, the [0] originatorInfo drops it to 1, and that leaves one slot for
		// the [1] attributes.
		int remainCount = seq.size() - 3;

		version = CMSVersion.getInstance(seq.getObjectAt(index));
		index++;

		// Index 1 is taken as originatorInfo only if it is a context tag [0]; otherwise it is read
		// as recipientInfos below.
		if ((remainCount > 0)
				&& (seq.getObjectAt(index) instanceof ASN1TaggedObject)
				&& (((ASN1TaggedObject) seq.getObjectAt(index)).getTagNo() == 0))
		{
			originatorInfo = OriginatorInfo.getInstance(
					(ASN1TaggedObject) seq.getObjectAt(index), false);
			index++;
			remainCount--;
		}

		recipientInfos = RecipientInfos.getInstance(seq.getObjectAt(index));
		index++;

		encryptedContentInfo = EncryptedContentInfo.getInstance(seq
				.getObjectAt(index));
		index++;

		// Reached with remainCount 1 either when size is 5, or when size is 4 and no [0] was
		// found, so the last element is read as the [1] unprotectedAttrs.
		if ((remainCount > 0)
				&& (((ASN1TaggedObject) seq.getObjectAt(index)).getTagNo() == 1))
		{
			unprotectedAttrs = UnprotectedAttributes.getInstance(
					(ASN1TaggedObject) seq.getObjectAt(index), false);
			index++;
		}
	}

	public static EnvelopedData getInstance(ASN1TaggedObject o,
			boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(o, explicit));
	}

	public static EnvelopedData getInstance(Object obj)
	{
		if (obj instanceof EnvelopedData)
			return (EnvelopedData) obj;

		if (obj instanceof ASN1Sequence)
			return new EnvelopedData((ASN1Sequence) obj);

		throw new IllegalArgumentException(Resource
				.getErrMsg("err.unknown.object"));
	}

	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return encryptedContentInfo;
	}

	public OriginatorInfo getOriginatorInfo()
	{
		return originatorInfo;
	}

	public RecipientInfos getRecipientInfos()
	{
		return recipientInfos;
	}

	public UnprotectedAttributes getUnprotectedAttrs()
	{
		return unprotectedAttrs;
	}

	public DERInteger getVerion()
	{
		return version;
	}

	@Override
	public DERObject toASN1Object()
	{
		ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(version);

		if (originatorInfo != null)
		{
			v.add(new DERTaggedObject(false, 0, originatorInfo));
		}

		v.add(recipientInfos);
		v.add(encryptedContentInfo);

		if (unprotectedAttrs != null)
		{
			v.add(new DERTaggedObject(false, 1, unprotectedAttrs));
		}

		return new DERSequence(v);
	}
}
