/*
 * Parses and builds the OCSP ResponseData sequence: an optional [0] version, the responder ID, the
 * production time, the list of single responses and optional [1] extensions. The sequence
 * constructor walks the elements with a running index and a counter of optional fields still
 * unaccounted for. toASN1Object rebuilds the same order and leaves out the default version and
 * absent extensions.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.resources.Resource;

import java.util.Date;

/**
 * <pre>
 *  ResponseData ::= SEQUENCE {
 *       version              [0] EXPLICIT Version DEFAULT v1,
 *       responderID          ResponderID,
 *       producedAt           GeneralizedTime,
 *       responses            SEQUENCE OF SingleResponse,
 *       responseExtensions   [1] EXPLICIT Extensions OPTIONAL }
 * </pre>
 *
 */
public class ResponseData extends ASN1Encodable {
	/**
	 * Stays null when the version is the default 0, which lets the encoder omit the field.
	 */
	DERInteger				version 			= null;
	ResponderID				responderID			= null;
	DERGeneralizedTime		producedAt			= null;
	ASN1EncodableVector		responses			= null;
	Extensions				responseExtensions  = null;

	/**
	 * 생성자
	 * @param version	VERSION
	 * @param responderID RESPONDER_ID OBJECT
	 * @param producedAt 응답시간
	 * @param responses 응답내역
	 * @param responseExtensions 확장필드
	 */
	public ResponseData(int version, ResponderID responderID, Date producedAt,
	                       ASN1EncodableVector responses, Extensions responseExtensions){
		// Version 0 is the DEFAULT v1, so it is not stored and will not be encoded.
		if(version != 0)
			this.version = new DERInteger(version);

		this.responderID = responderID;
		this.producedAt = new DERGeneralizedTime(producedAt);
		// The caller's vector is kept as given, not copied.
		this.responses = responses;
		this.responseExtensions = responseExtensions;
	}

	public ResponseData(ASN1Sequence rsd){
		int seqCount = 0;

		// Three mandatory fields plus at most two optional ones give the allowed range of 3 to 5
		// elements.
		if(rsd.size() < 3 || rsd.size() > 5)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("ResponseData"));

		// The number of optional fields present. For example, 5 elements give 2, meaning both
		// version and extensions must be found.
		seqCount = rsd.size() - 3;

		// Version
		int obSize = 0;		// 시작 객체의 증가 값을 처리한다.(Version이 있을경우 +1, 없을경우 0)
		// The first element counts as the version only if optional fields remain and it is tagged
		// [0]; otherwise it is read as the responder ID.
		if(seqCount > 0 &&
		   rsd.getObjectAt(0) instanceof DERTaggedObject &&
		   DERTaggedObject.getInstance(rsd.getObjectAt(0)).getTagNo() == 0) {
			this.version = DERInteger.getInstance(DERTaggedObject.getInstance(rsd.getObjectAt(0)), true);
			-- seqCount;
			++ obSize;
		}

		// responderID
		// version 필드가 있을경우 자동으로 position(0)이 증가한다.
		this.responderID = ResponderID.getInstance(rsd.getObjectAt(0 + obSize));
		++ obSize;

		this.producedAt = DERGeneralizedTime.getInstance(rsd.getObjectAt(0 + obSize));
		++ obSize;

		// responses
		ASN1Sequence subSeq = DERSequence.getInstance(rsd.getObjectAt(0 + obSize));
		++ obSize;

		// Responses are copied element by element into a fresh vector, so later changes to the
		// parsed sequence do not affect them.
		this.responses = new ASN1EncodableVector();
		for(int i = 0; i < subSeq.size(); i++)
			this.responses.add(subSeq.getObjectAt(i));

		// Extensions
		if(seqCount > 0 &&
		   rsd.getObjectAt(0 + obSize) instanceof DERTaggedObject &&
		   DERTaggedObject.getInstance(rsd.getObjectAt(0 + obSize)).getTagNo() == 1) {
			this.responseExtensions = Extensions.getInstance(DERTaggedObject.getInstance(rsd.getObjectAt(0 + obSize)), true);
			-- seqCount;
		}

		// A leftover count means an optional element was present but carried the wrong tag, such
		// as 4 elements with an untagged first item and no [1] last item.
		if(seqCount != 0)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("ResponseData"));
	}

	public ResponseData(ResponderID responderID, Date producedAt,
	                       ASN1EncodableVector responses,
	                       Extensions responseExtensions){
		this(0, responderID, producedAt, responses, responseExtensions);
	}

	public static ResponseData getInstance(ASN1TaggedObject data, boolean isExplicit) {
		return getInstance(ASN1Sequence.getInstance(data, isExplicit));
	}

	public static ResponseData getInstance(Object data){
		if(data instanceof ResponseData){
			return (ResponseData)data;
		}else if(data instanceof ASN1Sequence){
			return new ResponseData((ASN1Sequence)data);
		}
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERGeneralizedTime getProducedAt() {
		return this.producedAt;
	}

	public ResponderID getResponderID() {
		return this.responderID;
	}

	public Extensions getResponseExtensions() {
		return this.responseExtensions;
	}

	public ASN1EncodableVector getResponses() {
		return this.responses;
	}

	/**
	 * An absent version reads as 0, matching the DEFAULT.
	 */
	public DERInteger getVersion() {
		return (this.version == null ? new DERInteger(0) : this.version);
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector evGen = new ASN1EncodableVector();

		// A version that was parsed explicitly as 0 is also dropped here, so re-encoding can
		// differ from the input bytes.
		if(this.version != null && this.version.getValue().intValue() != 0)
			evGen.add(new DERTaggedObject(0, this.version));

		evGen.add(this.responderID);
		evGen.add(this.producedAt);
		evGen.add(new DERSequence(this.responses));

		if(this.responseExtensions != null)
			evGen.add(new DERTaggedObject(1, this.responseExtensions));

		return new DERSequence(evGen);
	}
}
