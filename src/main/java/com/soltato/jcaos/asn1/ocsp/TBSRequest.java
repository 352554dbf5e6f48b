/*
 * Models the signed part of an OCSP request. Decoding walks the elements in order: an untagged
 * sequence is taken as the request list, and tagged elements go by tag number 0, 1 or 2 to
 * version, requestor name and extensions. Any other tag is rejected. Encoding writes the fields
 * back in schema order and leaves out version 0, a null requestor name and null extensions.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * TBSRequest ::= SEQUENCE {
 *     version             [0] EXPLICIT Version DEFAULT v1,
 *     requestorName       [1] EXPLICIT GeneralName OPTIONAL,
 *     requestList             SEQUENCE OF Request,
 *     requestExtensions   [2] EXPLICIT Extensions OPTIONAL }
 * </pre>
 * Version v1 (0) is the default and is left out of the encoding.
 */
public class TBSRequest extends ASN1Encodable {
	/**
	 * Version 0 is the default, so a decoded request without a [0] element still has a version,
	 * and the omission test in toASN1Object can read it.
	 */
	DERInteger version = new DERInteger(0);
	GeneralName requestorName = null;
	ASN1EncodableVector requestList = null;
	Extensions requestExtensions = null;

	public TBSRequest(int version, GeneralName requestorName, ASN1EncodableVector requestList, Extensions requestExtensions) {
		this.version = new DERInteger(version);
		this.requestorName = requestorName;
		this.requestList = requestList;
		this.requestExtensions = requestExtensions;
	}

	public TBSRequest(ASN1Sequence seq) {
		// The loop does not enforce element order. If a second untagged sequence appears, it
		// replaces the earlier request list.
		for (int i = 0; i < seq.size(); i++) {
			if (seq.getObjectAt(i) instanceof ASN1Sequence) {
				ASN1Sequence list = (ASN1Sequence) seq.getObjectAt(i);
				// The list's elements are copied raw and not turned into Request objects here.
				requestList = new ASN1EncodableVector();
				for (int j = 0; j < list.size(); j++)
					requestList.add(list.getObjectAt(j));
				continue;
			}
			// An element that is neither a sequence nor a tagged object fails here with
			// ClassCastException.
			ASN1TaggedObject t = (ASN1TaggedObject) seq.getObjectAt(i);
			if (t.getTagNo() == 0)
				version = DERInteger.getInstance(t, true);
			else if (t.getTagNo() == 1)
				requestorName = GeneralName.getInstance(t.getObject());
			else if (t.getTagNo() == 2)
				requestExtensions = Extensions.getInstance(t, true);
			else
				throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("TBSRequest"));
		}
		// The request list is the only required field. For example, a sequence holding only a [0]
		// version passes the loop but is rejected here.
		if (requestList == null)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("TBSRequest"));
	}

	public static TBSRequest getInstance(Object obj) {
		if (obj instanceof TBSRequest)
			return (TBSRequest) obj;
		if (obj instanceof ASN1Sequence)
			return new TBSRequest((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERInteger getVersion() {
		return version;
	}

	public GeneralName getRequestorName() {
		return requestorName;
	}

	public ASN1EncodableVector getRequestList() {
		return requestList;
	}

	public Extensions getRequestExtensions() {
		return requestExtensions;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// Version 0 writes no [0] element. Version 1 writes [0] INTEGER 1 as the first element,
		// which the decoder reads back through tag 0.
		if (version.getValue().intValue() != 0)
			v.add(new DERTaggedObject(0, version));
		if (requestorName != null)
			v.add(new DERTaggedObject(1, requestorName));
		// The list is written untagged, between tags 1 and 2; the decoder recognises it by being
		// the untagged sequence.
		v.add(new DERSequence(requestList));
		if (requestExtensions != null)
			v.add(new DERTaggedObject(2, requestExtensions));
		return new DERSequence(v);
	}
}
