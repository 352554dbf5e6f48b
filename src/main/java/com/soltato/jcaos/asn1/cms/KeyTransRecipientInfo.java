/*
 * Models the CMS KeyTransRecipientInfo, a recipient's key-encryption algorithm and encrypted key,
 * either built from values or parsed from a four-element SEQUENCE; toASN1Object writes the fields
 * back in the same order.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * KeyTransRecipientInfo ::= SEQUENCE {
 *   version CMSVersion,  -- always set to 0 or 2
 *   rid RecipientIdentifier,
 *   keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 *   encryptedKey EncryptedKey }
 * </pre>
 */
public class KeyTransRecipientInfo extends ASN1Encodable {
	DERInteger version = null;
	RecipientIdentifier rid = null;
	AlgorithmIdentifier keyEncryptionAlgorithm = null;
	ASN1OctetString encryptedKey = null;

	public KeyTransRecipientInfo(int version, RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey) {
		// The version is stored as a CMSVersion, which the DERInteger field accepts.
		this.version = new CMSVersion(version);
		this.rid = rid;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = new DEROctetString(encryptedKey);
	}

	public KeyTransRecipientInfo(ASN1Sequence seq) {
		// The SEQUENCE must hold exactly version, rid, algorithm and key; any other size is
		// rejected before parsing.
		if (seq.size() != 4)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("KeyTransRecipientInfo"));
		// A first element that is not an INTEGER makes DERInteger.getInstance throw
		// IllegalArgumentException.
		version = DERInteger.getInstance(seq.getObjectAt(0));
		rid = RecipientIdentifier.getInstance(seq.getObjectAt(1));
		keyEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(2));
		encryptedKey = ASN1OctetString.getInstance(seq.getObjectAt(3));
	}

	/**
	 * Existing instances pass through, a SEQUENCE is parsed, and anything else, null included,
	 * throws IllegalArgumentException.
	 */
	public static KeyTransRecipientInfo getInstance(Object obj) {
		if (obj instanceof KeyTransRecipientInfo)
			return (KeyTransRecipientInfo) obj;
		if (obj instanceof ASN1Sequence)
			return new KeyTransRecipientInfo((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERInteger getVersion() {
		return version;
	}

	public RecipientIdentifier getRid() {
		return rid;
	}

	public AlgorithmIdentifier getKeyEncryptionAlgorithm() {
		return keyEncryptionAlgorithm;
	}

	public ASN1OctetString getEncryptedKey() {
		return encryptedKey;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(version);
		v.add(rid);
		v.add(keyEncryptionAlgorithm);
		v.add(encryptedKey);
		// This order matches the positions the parsing constructor reads, so an encoded value
		// reads back into the same fields.
		return new DERSequence(v);
	}
}
