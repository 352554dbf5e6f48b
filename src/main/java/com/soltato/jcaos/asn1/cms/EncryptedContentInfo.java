/*
 * Models the CMS EncryptedContentInfo, built from a type OID, an algorithm and optional
 * ciphertext, or parsed from a 2- or 3-element SEQUENCE, and written back by toASN1Object. The
 * ciphertext travels as an implicit [0] OCTET STRING, so reading reinterprets the tag's contents
 * as an OCTET STRING and writing puts [0] in place of the octet string's own tag.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * EncryptedContentInfo ::= SEQUENCE {
 *   contentType ContentType,
 *   contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier,
 *   encryptedContent [0] IMPLICIT EncryptedContent OPTIONAL }
 * </pre>
 */
public class EncryptedContentInfo extends ASN1Encodable {
	DERObjectIdentifier contentType = null;
	AlgorithmIdentifier contentEncryptionAlgorithm = null;
	ASN1OctetString encryptedContent = null;

	public EncryptedContentInfo(String contentType, AlgorithmIdentifier contentEncryptionAlgorithm, byte[] encryptedContent) {
		this.contentType = new DERObjectIdentifier(contentType);
		this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
		// A null ciphertext leaves the optional field out of the encoding.
		if (encryptedContent != null)
			this.encryptedContent = new DEROctetString(encryptedContent);
	}

	public EncryptedContentInfo(ASN1Sequence seq) {
		// Anything other than two or three elements is rejected before any field is read.
		if (seq.size() < 2 || seq.size() > 3)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncryptedContentInfo"));
		contentType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		contentEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
		if (seq.size() == 3)
			encryptedContent = ASN1OctetString.getInstance((ASN1TaggedObject) seq.getObjectAt(2), false);
	}

	public static EncryptedContentInfo getInstance(Object obj) {
		// Existing instances pass through, a SEQUENCE is parsed, and anything else, null included,
		// throws IllegalArgumentException.
		if (obj instanceof EncryptedContentInfo)
			return (EncryptedContentInfo) obj;
		if (obj instanceof ASN1Sequence)
			return new EncryptedContentInfo((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObjectIdentifier getContentType() {
		return contentType;
	}

	public AlgorithmIdentifier getContentEncryptionAlgorithm() {
		return contentEncryptionAlgorithm;
	}

	public ASN1OctetString getEncryptedContent() {
		return encryptedContent;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(contentType);
		v.add(contentEncryptionAlgorithm);
		if (encryptedContent != null)
			v.add(new DERTaggedObject(false, 0, encryptedContent));
		return new DERSequence(v);
	}
}
