/*
 * Wraps a parsed ASN.1 basic OCSP response together with its DER bytes. It exposes the response
 * data's version, responder ID, production time, single responses and nonce, plus the attached
 * certificates, signature and algorithm. Either constructor fills both fields, so the getters read
 * the parsed object while getEncoded returns the bytes. verify ties these together: it picks the
 * signer from the embedded certificates using the responder ID, then checks the signature over the
 * DER encoding of the response data.
 */
package com.soltato.jcaos.ocsp;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.text.ParseException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.IOException;
import java.util.Date;

/**
 * OCSP 응답 내부 정보를 저장, 파싱과 내부 서명 검증을 수행하는 클래스
 *
 */
public class BasicOCSPResponse implements Response {

	/**
	 * Parsed structure that every getter and verify read from.
	 */
	com.soltato.jcaos.asn1.ocsp.BasicOCSPResponse _basicOcspResponse = null;

	byte[] _encodedResponse = null;

	protected BasicOCSPResponse(
			com.soltato.jcaos.asn1.ocsp.BasicOCSPResponse basicOCSPResponse
			) throws IOException {

		_basicOcspResponse = basicOCSPResponse;
		// Re-encodes the structure as DER so getEncoded has bytes even when the object was built
		// in memory, as the generator does.
		_encodedResponse = basicOCSPResponse.getDEREncoded();
	}

	protected BasicOCSPResponse(byte[] encodedBasicOCSPResponse) throws IOException {

		_basicOcspResponse = com.soltato.jcaos.asn1.ocsp.BasicOCSPResponse.getInstance(
				new ASN1InputStream(encodedBasicOCSPResponse).readObject());
		// Keeps the caller's array itself, not a copy, so later changes to that array show through
		// getEncoded.
		_encodedResponse = encodedBasicOCSPResponse;
	}

	public ArrayList getCerts() throws IOException {

		ASN1EncodableVector v = _basicOcspResponse.getCerts();

		// A response with no certificate field yields null rather than an empty list.
		if(v == null) return null;

		ArrayList certs = new ArrayList();
		for(int i=0; i<v.size(); i++){

			// Each entry is re-encoded to DER and parsed again into a high-level certificate
			// object.
			certs.add(X509Certificate.getInstance(
					Certificate.getInstance(
							v.get(i)).getDEREncoded()));
		}

		return certs;
	}

	public byte[] getEncoded(){

		return _encodedResponse;
	}

	public byte[] getNonce(){

		Extensions exts = _basicOcspResponse.getTbsResponseData(
				).getResponseExtensions();

		// Null covers both a response without extensions and one without a nonce extension, so
		// callers comparing it with a request nonce must handle it.
		if(exts == null) return null;

		Extension ext = exts.get(Extensions.OCSP_Nonce);

		if(ext == null) return null;

		return ext.getExtnValue().getOctets();
	}

	public Date getProducedAt() throws ParseException {

		return _basicOcspResponse.getTbsResponseData().getProducedAt().getDate();
	}

	public byte[] getResponderID_ByKey(){

		// ResponderID is a choice where tag 1 holds byName and tag 2 holds byKey, so for those
		// tags only one of the two responder getters returns non-null.
		if(_basicOcspResponse.getTbsResponseData().getResponderID().getTag() != 2) return null;

		return _basicOcspResponse.getTbsResponseData().getResponderID().getByKey().getOctets();
	}

	public X500Principal getResponderID_ByName()
	throws IOException, ParsingException {

		if(_basicOcspResponse.getTbsResponseData().getResponderID().getTag() != 1) return null;

		return X500Principal.getInstance(_basicOcspResponse.getTbsResponseData().getResponderID().getByName());
	}

	public ArrayList getResponses() {

		ArrayList responses = new ArrayList();

		ASN1EncodableVector v = _basicOcspResponse.getTbsResponseData().getResponses();

		for(int i=0; i<v.size(); i++){

			responses.add(new SingleResponse(
					com.soltato.jcaos.asn1.ocsp.SingleResponse.getInstance(
							v.get(i))));
		}

		return responses;
	}

	public byte[] getSignature(){

		return _basicOcspResponse.getSignature().getBytes();
	}

	public String getSignatureAlgorithm() {

		return _basicOcspResponse.getSignatureAlgorithm().getString();
	}

	public int getVersion(){

		return _basicOcspResponse.getTbsResponseData().getVersion().getValue().intValue();
	}

	/**
	 * <pre>
	 * 서명자 확인</pre>
	 *
	 * @exception IOException
	 * @exception ParsingException
	 */
	protected void verify()
	throws IOException, ParsingException,
			AlgorithmException, VerifyException,
				NoSuchAlgorithmException,
					NotExistSignerCertException{

		// 인증서 목록 닐 체크
		ASN1EncodableVector v = _basicOcspResponse.getCerts();
		if(v == null) throw new NotExistSignerCertException(
				Resource.getErrMsg("err.signer.cert.not.exist"));

		// 서명자 인증서 검색 (responderId 사용)
		X509Certificate signerCert = null;
		// For a tag of 1 or 2 exactly one of these is non-null; a non-null name selects name
		// matching, otherwise key identifier matching is used.
		X500Principal respName = getResponderID_ByName();
		byte[] respKeyID = getResponderID_ByKey();

		boolean exist = false;
		// signerCert keeps the certificate from the current iteration, so after a break it is the
		// match; when several certificates qualify, the first one wins.
		for(int i=0; i<v.size(); i++){

			signerCert = X509Certificate.getInstance(
					Certificate.getInstance(
							v.get(i)).getDEREncoded());

			// With a name responder ID the subject DN must equal it; otherwise the certificate's
			// subject key identifier is compared byte for byte with the byKey octets.
			if(respName != null){

				if(signerCert.getSubjectDN().equals(respName)) {

					exist = true;
					break;
				}

			}
			else if(ByteUtil.equals(
					signerCert.getSubjectKeyIdentifier(),
					respKeyID)){

				exist = true;
				break;

			}
		}

		// 서명자 인증서 미존재
		if(!exist) throw new NotExistSignerCertException(
				Resource.getErrMsg("err.signer.cert.not.exist"));

		// 서명자 확인
		Signature sig = Signature.getInstance(getSignatureAlgorithm());
		sig.initVerify(signerCert.getPublicKey());
		// The signature covers the DER encoding of the response data only, not the attached
		// certificates.
		sig.verify(_basicOcspResponse.getTbsResponseData().getDEREncoded(), getSignature());
	}
}
