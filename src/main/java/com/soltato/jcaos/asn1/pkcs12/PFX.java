/*
 * Models the top-level PKCS #12 structure: a version, the authSafe ContentInfo and optional MAC
 * data. Decoding reads them by position from two or three elements. Encoding writes them in the
 * same order and adds macData only when it is non-null.
 */
package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.resources.Resource;

/**
 * PFX ::= SEQUENCE { version INTEGER {v3(3)}, authSafe ContentInfo, macData MacData OPTIONAL }
 */
public class PFX extends ASN1Encodable {
	DERInteger version = null;
	ContentInfo authSafe = null;
	MacData macData = null;

	/**
	 * Any int is accepted as the version; nothing here requires the value 3. Passing a null
	 * macData gives a two-element encoding.
	 */
	public PFX(int version, ContentInfo authSafe, MacData macData) {
		this.version = new DERInteger(version);
		this.authSafe = authSafe;
		this.macData = macData;
	}

	public PFX(ASN1Sequence seq) {
		// Two elements is a PFX without MAC data; three includes it. Other counts are rejected
		// before reading.
		if (seq.size() < 2 || seq.size() > 3)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PFX"));
		version = DERInteger.getInstance(seq.getObjectAt(0));
		authSafe = ContentInfo.getInstance(seq.getObjectAt(1));
		if (seq.size() == 3)
			macData = MacData.getInstance(seq.getObjectAt(2));
	}

	public static PFX getInstance(Object obj) {
		if (obj instanceof PFX)
			return (PFX) obj;
		if (obj instanceof ASN1Sequence)
			return new PFX((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERInteger getVersion() {
		return version;
	}

	public ContentInfo getAuthSafe() {
		return authSafe;
	}

	public MacData getMacData() {
		return macData;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(version);
		v.add(authSafe);
		if (macData != null) v.add(macData);
		return new DERSequence(v);
	}
}
