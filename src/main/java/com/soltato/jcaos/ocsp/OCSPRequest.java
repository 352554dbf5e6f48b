package com.soltato.jcaos.ocsp;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.AcceptableResponses;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.IOException;

/**
 * <pre>
 * 인증서 상태정보에 대한 요청을 수행하기 위해 사용되는 OCSP 메세지의 requestList.
 * requestList에는 하나 이상의 Request 객체가 포함되며 각각은 클라이언트의 상태 정보에 대한
 * 요청이 서술된다.
 *
 * 이 클래스는 OCSPRequest를 구성하고 생성된 OCSPRequest를 DER Encoding 형식으로 내보낼
 * 수 있으며 DER Encoding된 OCSPRequest 데이터를 입력으로 받아 OCSPRequest를 구성할 수
 * 있다.
 *
 * 입력으로 받은 OCSPRequest를 분석하고 정보를 확인하기 위한 메소드를 제공하는 클래스이다.</pre>
 *
 */
public class OCSPRequest {

	com.soltato.jcaos.asn1.ocsp.OCSPRequest _ocspRequest = null;
	byte[] _encodedOcspRequest = null;

	/**
	 * <pre>
	 * OCSPResquest 생성자</pre>
	 *
	 * @param encodedOcsp ENCODED OCSPRequest
	 * @throws IOException
	 */
	OCSPRequest(
			byte[] encodedOcsp
			)
	throws IOException{

		_encodedOcspRequest = encodedOcsp;
		_ocspRequest = com.soltato.jcaos.asn1.ocsp.OCSPRequest.getInstance(
				new ASN1InputStream(encodedOcsp).readObject());
	}

	/**
	 * <pre>
	 * OCSPRequest 객체를 생성한다.</pre>
	 *
	 * @param encodedOcsprequst DER Encoding된 OCSPRequest 값
	 * @return OCSPRequest 객체
	 * @throws IOException
	 */
	public static OCSPRequest getInstance(byte[] encodedOcsprequst)
	throws IOException{

		return new OCSPRequest(encodedOcsprequst);
	}

	/**
	 * <pre>
	 * 수락 가능한 응답 유형 반환</pre>
	 *
	 * @return accpetableResType
	 * @throws IOException
	 */
	public String[] getAcceptableResponseTypes() throws IOException{

		Extensions reqExtn = _ocspRequest.getTbsRequest().getRequestExtensions();

		if(reqExtn == null) return null;

		Extension acceptableExt = reqExtn.get(Extensions.OCSP_Response);

		if(acceptableExt == null) return null;

		byte[] acceptable
			= acceptableExt.getExtnValue().getOctets();

		AcceptableResponses accptRes
			= AcceptableResponses.getInstance(new ASN1InputStream(acceptable).readObject());

		String[] acceptableResType = new String[accptRes.size()];

		for(int i=0; i<accptRes.size(); i++)
			acceptableResType[i] = accptRes.get(i).getId();

		return acceptableResType;
	}

	/**
	 * <pre>
	 * 요청에 포함된 인증서 반환</pre>
	 *
	 * @return certs
	 * @throws IOException
	 */
	public ArrayList getCerts() throws IOException{

		if(_ocspRequest.getOptionalSignature() == null) return null;

		ASN1EncodableVector certs = _ocspRequest.getOptionalSignature().getCerts();

		if(certs == null) return null;

		ArrayList certsList = new ArrayList();
		for(int i=0; i<certs.size(); i++){

			certsList.add(X509Certificate.getInstance(
					Certificate.getInstance(
							certs.get(i)).getDEREncoded()));

		}

		return certsList;
	}

	/**
	 * <pre>
	 * 현재 클래스가 사용하는 DER-Encoded 값 반환</pre>
	 *
	 * @return encodedOcspRequest
	 */
	public byte[] getEncoded(){

		return _encodedOcspRequest;
	}

	/**
	 * <pre>
	 * nonce값 반환</pre>
	 *
	 * @return nonce
	 */
	public byte[] getNonce(){

		Extensions reqExtn = _ocspRequest.getTbsRequest().getRequestExtensions();

		if(reqExtn == null) return null;

		Extension nonceExt = reqExtn.get(Extensions.OCSP_Nonce);

		if(nonceExt == null) return null;

		return nonceExt.getExtnValue().getOctets();
	}

	/**
	 * <pre>
	 * 요청된 사항에 대한 리스트 반환
	 * (모든 정보가 요청된 사항으로서의 유일한 포맷)</pre>
	 *
	 * @return requestList
	 */
	public ArrayList getRequestList(){

		ArrayList requestList = new ArrayList();

		ASN1EncodableVector v = _ocspRequest.getTbsRequest().getRequestList();

		for(int i=0; i<v.size(); i++){

			requestList.add(new Request(
					com.soltato.jcaos.asn1.ocsp.Request.getInstance(v.get(i))));
		}

		return requestList;
	}

	/**
	 * <pre>
	 * 요청한 사람을 반환</pre>
	 *
	 * @return requestorName
	 * @throws ParsingException
	 * @throws IOException
	 */
	public X500Principal getRequestorName()
	throws ParsingException, IOException {

		// 요청자 확인 정보 없음
		if(_ocspRequest.getTbsRequest().getRequestorName() == null) return null;

		// directoryName(태그 4)이 아니면 에러처리
		if(_ocspRequest.getTbsRequest().getRequestorName().getTag() != 4)
			throw new ParsingException(
					Resource.getErrMsg_OnlySupported("directoryName"));

		return X500Principal.getInstance(
				(Name) _ocspRequest.getTbsRequest().getRequestorName().getName());
	}

	/**
	 * <pre>
	 * 서명에 대한 서명값 반환</pre>
	 *
	 * @return signature
	 */
	public byte[] getSignature(){

		if(_ocspRequest.getOptionalSignature() == null) return null;

		return _ocspRequest.getOptionalSignature().getSignature().getBytes();
	}

	/**
	 * <pre>
	 * 서명 알고리즘 반환</pre>
	 *
	 * @return signatureAlgorithm
	 */
	public String getSignatureAlgorithm(){

		if(_ocspRequest.getOptionalSignature() == null) return null;

		return _ocspRequest.getOptionalSignature().getSignatureAlgorithm().getString();
	}

	/**
	 * <pre>
	 * 버전 반환</pre>
	 *
	 * @return version
	 */
	public int getVersion(){

		return _ocspRequest.getTbsRequest().getVersion().getValue().intValue();
	}

	/**
	 * <pre>
	 * 요청 확인</pre>
	 *
	 * @exception ParsingException
	 * @exception IOException
	 */
	public void verify()
	throws ParsingException, IOException,
	NoSuchAlgorithmException, AlgorithmException,
	VerifyException, NotExistSignerCertException{

		// 버전 확인
		if(getVersion() != 0)
			throw new ParsingException(
					Resource.getErrMsg("err.invalid.version"));

		// 수락 가능한 응답 유형 확인 (basicOCSPResponse만 허용)
		String[] acceptableResTypes = getAcceptableResponseTypes();

		boolean exist = false;

		if(acceptableResTypes != null)
			for(int i=0; i<acceptableResTypes.length; i++){

				if(acceptableResTypes[i].equals("1.3.6.1.5.5.7.48.1.1"))
					continue;
				else
					throw new ParsingException(
							Resource.getErrMsg("err.unknown.res.type"));

			}

		// 요청자 서명이 있는 경우에만 확인
		if(_ocspRequest.getOptionalSignature() != null){

			// 요청자 서명자 인증서 확인
			// 확인 가능한 모든 인증서 수집
			ASN1EncodableVector v = null;
			v = _ocspRequest.getOptionalSignature().getCerts();

			if(v == null)
				throw new ParsingException(
						Resource.getErrMsg("err.signer.cert.not.exist"));

			X500Principal reqName = getRequestorName();

			// 서명자 찾기
			X509Certificate signerCert = null;

			for(int i=0; i<v.size(); i++){
				signerCert = X509Certificate.getInstance(
						Certificate.getInstance(v.get(i)).getEncoded());

				if(signerCert.getSubjectDN().equals(reqName)){

					exist = true;
					break;

				}
			}

			if(!exist) throw new NotExistSignerCertException(
					Resource.getErrMsg("err.signer.cert.not.exist"));

			// 서명자 확인
			Signature sig = Signature.getInstance(getSignatureAlgorithm());
			sig.initVerify(signerCert.getPublicKey());
			sig.verify(_ocspRequest.getTbsRequest().getDEREncoded(), getSignature());
		}
	}
}
