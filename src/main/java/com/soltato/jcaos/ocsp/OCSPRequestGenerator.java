package com.soltato.jcaos.ocsp;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.AcceptableResponses;
import com.soltato.jcaos.asn1.ocsp.TBSRequest;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.crypto.Random;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.x509.X509Certificate;
import com.soltato.math.BigInteger;

import java.io.IOException;

/**
 * <pre>
 * OCSP 요청 생성을 위한 클래스
 * 하나의 OCSP 메시지는 하나의 신임 서비스 제공자만 다룰 수 있으므로 Request 객체들은
 * CA 별로 구분되어야 한다.</pre>
 *
 */
public class OCSPRequestGenerator {

	String _requestHashAlg = "SHA1";
	ASN1EncodableVector _requestList = new ASN1EncodableVector();
	AcceptableResponses _acceptableResponses = new AcceptableResponses();

	/**
	 * <pre>
	 * OCSPRequestGenerator 생성자</pre>
	 *
	 */
	public OCSPRequestGenerator(){}

	/**
	 * <pre>
	 * OCSPRequestGenerator 생성자</pre>
	 *
	 * @param hashAlg
	 */
	public OCSPRequestGenerator(String hashAlg){

		_requestHashAlg = hashAlg;
	}

	/**
	 * <pre>
	 * TBSRequest 생성</pre>
	 *
	 * @param cert
	 * @return TBSRequest 객체
	 * @throws IOException
	 * @throws ParsingException
	 */
	private com.soltato.jcaos.asn1.ocsp.TBSRequest makeTBSRequest(
			X509Certificate cert)
	throws IOException, ParsingException{

		// 버전 v1(0)

		// 요청자 설정 등록 서명을 넣을 경우 반드시 등록되어야 함
		GeneralName reqName = null;

		if(cert != null){
			
			RDNSequence rdnSeq = RDNSequence.getInstance(
					new ASN1InputStream(
							cert.getSubjectDN().getEncoded()).readObject());
			
			reqName = new GeneralName(new Name(rdnSeq));
			
		}

		// 확장 필드
		Extensions oids = new Extensions();

		// 클라이언트 요청값 설정 (nonce)
		byte[] nonce = Random.generate(8);
		oids.add(
				new Extension(
						"1.3.6.1.5.5.7.48.1.2",
						false,
						nonce));

		// 응답 가능한 응답 타입 설정 (basicOCSPResponse만 전송 가능)
		if(_acceptableResponses.size() == 0)
			_acceptableResponses.add("1.3.6.1.5.5.7.48.1.1");

		oids.add(
				new Extension(
						"1.3.6.1.5.5.7.48.1.4",
						false,
						_acceptableResponses));

		return new com.soltato.jcaos.asn1.ocsp.TBSRequest(
				0,
				reqName,
				_requestList,
				oids);
	}

	/**
	 * <pre>
	 * acceptableResponse 목록 설정
	 * 이 요청에 대한 응답으로서 수락이 가능한 OCSP Response의 OID 값</pre>
	 *
	 * @param oid 응답 유형 OID
	 */
	public void addAcceptableResposeType(String oid){

		_acceptableResponses.add(oid);
	}

	/**
	 * <pre>
	 * 요청할 정보 등록</pre>
	 *
	 * @param reqCert : 상태 정보를 확인하려는 클라이언트 인증서 (SubjectCert)
	 * @throws NoSuchAlgorithmException
	 * @throws AlgorithmException
	 */
	public void addRequestCert(X509Certificate reqCert)
	throws NoSuchAlgorithmException,
	AlgorithmException, ParsingException,
	IOException {

		if(reqCert.getAuthorityKeyIdentifier() == null
				|| reqCert.getAuthorityKeyIdentifier().getKeyIdentifier() == null)
			throw new ParsingException(
					Resource.getErrMsg("err.aki.not.exist"));

		// CertID 설정
		MessageDigest md = MessageDigest.getInstance(_requestHashAlg);
		AlgorithmIdentifier hashAlg = AlgorithmIdentifier.getInstance(_requestHashAlg);
		byte[] issuerNameHash = md.digest(reqCert.getIssuerDN().getEncoded());

		byte[] issuerKeyHash = reqCert.getAuthorityKeyIdentifier().getKeyIdentifier();
		BigInteger serial = reqCert.getSerialNumber();

		com.soltato.jcaos.asn1.ocsp.CertID certId =
			new com.soltato.jcaos.asn1.ocsp.CertID(
					hashAlg,
					issuerNameHash,
					issuerKeyHash,
					serial);

		// cert 요청 설정
		com.soltato.jcaos.asn1.ocsp.Request req =
			new com.soltato.jcaos.asn1.ocsp.Request(certId);

		_requestList.add(req);
	}

	/**
	 * <pre>
	 * 인증서 확인 요청
	 * 요청자가 관련된 인증서를 가지고 있지 않을 때 생성하는 요청</pre>
	 *
	 * @return ocspRequest
	 * @throws IOException
	 * @throws ParsingException
	 */
	public OCSPRequest generate()
	throws IOException, ParsingException{

		// TBSRequest를 생성.
		// reqCert가 null
		com.soltato.jcaos.asn1.ocsp.TBSRequest tbsRequest =
			makeTBSRequest(null);

		com.soltato.jcaos.asn1.ocsp.OCSPRequest req =
			new com.soltato.jcaos.asn1.ocsp.OCSPRequest(tbsRequest);

		return new OCSPRequest(req.getDEREncoded());
	}

	/**
	 * <pre>
	 * 인증서 확인 요청
	 *
	 * @param reqCert : 요청자 인증서
	 * @param reqCertPriKey
	 * @param reqSigAlg
	 * @return ocspRequest
	 * @throw AlgorithmException
	 * @throw IOException
	 * @throw ParsingException
	 */
	public OCSPRequest generate(
			X509Certificate reqCert,
			PrivateKey reqCertPriKey,
			String reqSigAlg)
	throws IOException,	AlgorithmException,
	ParsingException, NoSuchAlgorithmException{

		// TBSRequest를 생성
		com.soltato.jcaos.asn1.ocsp.TBSRequest tbsRequest =
			makeTBSRequest(reqCert);

		String sigAlg = reqSigAlg + "with" + reqCertPriKey.getAlgorithm();

		// 서명값 생성
		Signature sig = Signature.getInstance(sigAlg);
		sig.initSign(reqCertPriKey, reqCert.getPublicKey());

		byte[] sigVal = sig.sign(tbsRequest.getDEREncoded());

		// Signature 객체 생성
		com.soltato.jcaos.asn1.ocsp.Signature sigObj =
			new com.soltato.jcaos.asn1.ocsp.Signature(
					reqCertPriKey.getParameters() != null
						?AlgorithmIdentifier.getInstance(
								sigAlg,
								new ASN1InputStream(
									reqCertPriKey.getParameters()).readObject())
						:AlgorithmIdentifier.getInstance(sigAlg),
					sigVal);

		// OCSPRequest 생성 (서명 설정)
		com.soltato.jcaos.asn1.ocsp.OCSPRequest ocspReq =
			new com.soltato.jcaos.asn1.ocsp.OCSPRequest(
					tbsRequest,
					sigObj);

		// OCSPRequest 클래스로 전환하여 반환
		return new OCSPRequest(ocspReq.getDEREncoded());
	}
}
