/*
 * Holds the ContentInfo items of a PKCS #12 authenticated safe in one vector. Decoded elements are
 * stored raw and only turned into ContentInfo when get is called, while add stores ContentInfo
 * objects directly. Encoding wraps the shared vector as it is.
 */
package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.resources.Resource;

/**
 * AuthenticatedSafe ::= SEQUENCE OF ContentInfo
 */
public class AuthenticatedSafe extends ASN1Encodable {
	ASN1EncodableVector contentInfos = new ASN1EncodableVector();

	public AuthenticatedSafe() {
	}

	public AuthenticatedSafe(ASN1Sequence seq) {
		for (int i = 0; i < seq.size(); i++)
			contentInfos.add(seq.getObjectAt(i));
	}

	public static AuthenticatedSafe getInstance(Object obj) {
		if (obj instanceof AuthenticatedSafe)
			return (AuthenticatedSafe) obj;
		if (obj instanceof ASN1Sequence)
			return new AuthenticatedSafe((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public void add(ContentInfo contentInfo) {
		contentInfos.add(contentInfo);
	}

	public ContentInfo get(int index) {
		// The conversion runs on every call and its result is not cached; an element added as a
		// ContentInfo comes back through getInstance's own type check.
		return ContentInfo.getInstance(contentInfos.get(index));
	}

	public int size() {
		return contentInfos.size();
	}

	public DERObject toASN1Object() {
		return new DERSequence(contentInfos);
	}
}
