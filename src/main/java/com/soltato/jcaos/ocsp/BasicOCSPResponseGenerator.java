/*
 * Builds and signs a basic OCSP response from single responses added beforehand. The instance
 * accumulates state: addSingleResponse appends to one list, and setNonce and setProducedAt store
 * optional values. generate then assembles the response data, signs its DER encoding with the
 * signer's private key, and wraps the result with the signer certificate. Nothing is cleared after
 * generate, so a second call reuses the same responses, nonce and production time.
 */
package com.soltato.jcaos.ocsp;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.ResponderID;
import com.soltato.jcaos.asn1.ocsp.ResponseData;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * BasicOCSPResponse를 구성하는 클래스
 *
 */
public class BasicOCSPResponseGenerator {

	/**
	 * Selects how generate identifies the responder; any value other than RESPONDER_ID_BY_NAME
	 * falls to the key identifier branch.
	 */
	public final static int RESPONDER_ID_BY_NAME = 0;
	public final static int RESPONDER_ID_BY_KEY = 1;

	int _responderId = RESPONDER_ID_BY_NAME;
	/**
	 * Stays null until it is set or until the first generate fills it with the current time, which
	 * later generate calls then keep.
	 */
	Date _producedAt = null;
	ASN1EncodableVector _responses = new ASN1EncodableVector();
	byte[] _nonce = null;

	/**
	 * <pre>
	 * BasicOCSPResponseGenerator 생성자</pre>
	 *
	 */
	public BasicOCSPResponseGenerator(){}

	/**
	 * <pre>
	 * BasicOCSPResponseGenerator 생성자</pre>
	 *
	 * @param responderID RESPONDER_ID_BY_NAME 또는 RESPONDER_ID_BY_KEY
	 */
	public BasicOCSPResponseGenerator(int responderID){

		_responderId = responderID;
	}

	/**
	 * <pre>
	 * SingleResponse 설정</pre>
	 *
	 * @param singleResponse
	 */
	public void addSingleResponse(SingleResponse singleResponse){

		_responses.add(singleResponse.getASN1Object());
	}

	/**
	 * <pre>
	 * BasicOCSPResponse 생성
	 * (signer = 서명값을 생성할 사람)</pre>
	 *
	 * @param signer
	 * @param signerPrivateKey
	 * @param messageDigestAlg
	 * @return BasicOCSPResponse 객체
	 * @throws IOException
	 * @throws ParsingException
	 */
	public BasicOCSPResponse generate(
			X509Certificate signer,
			PrivateKey signerPrivateKey,
			String messageDigestAlg)
	throws IOException, ParsingException,
	AlgorithmException, NoSuchAlgorithmException{

		// responderId 설정
		ResponderID respId = null;
		
		// The subject DN is re-encoded and parsed into an RDN sequence to build the Name that the
		// ResponderID needs.
		if(_responderId == RESPONDER_ID_BY_NAME){
			
			RDNSequence rdnSeq = RDNSequence.getInstance(
					new ASN1InputStream(
							signer.getSubjectDN().getEncoded()).readObject());
			
			respId = new ResponderID(new Name(rdnSeq));
			
		}
		else{
			
			// Uses the certificate's subject key identifier as the key hash, the same value
			// BasicOCSPResponse.verify compares against.
			respId = new ResponderID(signer.getSubjectKeyIdentifier());
		}

		// producedAt 설정
		if(_producedAt == null) _producedAt = Calendar.getInstance().getTime();

		// responseExtensions 설정 (nonce)
		Extensions responseExtensions = new Extensions();
		
		// Adds the OCSP nonce extension as non-critical; with no nonce the extensions field is
		// left out entirely, as the null passed to ResponseData shows.
		if(_nonce != null) responseExtensions.add(
				new Extension(
						"1.3.6.1.5.5.7.48.1.2",
						false,
						_nonce));

		// ResponseData 설정
		ResponseData responseData = new ResponseData(
				respId,
				_producedAt,
				_responses,
				_nonce == null ? null : responseExtensions);

		// 서명값 생성
		String sigAlg = messageDigestAlg + "with" + signerPrivateKey.getAlgorithm();
		// The algorithm name is the digest plus "with" plus the key algorithm, so "SHA256" and
		// "RSA" give "SHA256withRSA"; the same string becomes the AlgorithmIdentifier stored in
		// the response.
		Signature sig = Signature.getInstance(sigAlg);
		sig.initSign(signerPrivateKey, signer.getPublicKey());
		// Signs the DER of the response data, the same bytes that BasicOCSPResponse.verify checks.
		byte[] sigVal = sig.sign(responseData.getDEREncoded());

		// responseCert 수동 설정 (서명자 인증서만 포함)
		ASN1EncodableVector responseCert = new ASN1EncodableVector();
		// Only the signer certificate is embedded, which is the set verify searches by name or key
		// identifier.
		responseCert.add(
				Certificate.getInstance(
						new ASN1InputStream(
								signer.getEncoded()).readObject()));

		// BasicOCSPResponse 설정
		com.soltato.jcaos.asn1.ocsp.BasicOCSPResponse basicOCSPResponse =
			new com.soltato.jcaos.asn1.ocsp.BasicOCSPResponse(
				responseData,
				signerPrivateKey.getParameters() == null
					?AlgorithmIdentifier.getInstance(sigAlg)
					:AlgorithmIdentifier.getInstance(
							sigAlg,
							new ASN1InputStream(
								signerPrivateKey.getParameters()).readObject()),
				sigVal,
				responseCert);

		// The wrapper constructor DER-encodes the structure, so getEncoded on the result returns
		// bytes ready to send.
		return new BasicOCSPResponse(basicOCSPResponse);
	}

	/**
	 * <pre>
	 * 응답값에 설정할 nonce 설정</pre>
	 *
	 * @param nonce
	 */
	public void setNonce(byte[] nonce) {

		// Stored as given; null means the response carries no extensions.
		_nonce = nonce;
	}

	/**
	 * <pre>
	 * 응답 생성 시각 설정</pre>
	 *
	 * @param time
	 */
	public void setProducedAt(Date time){

		// Overrides the default current time; passing null brings back the current time at the
		// next generate.
		_producedAt = time;
	}
}
