package com.soltato.jcaos.crypto;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.crypto.KCDSAParameters;
import com.soltato.jcaos.asn1.crypto.RSAPublicKey;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;

/**
 * 공개키를 나타낸다.
 */
public class PublicKey implements Key {
	SubjectPublicKeyInfo _pubKeyInfo;

	PublicKey(byte[] encoded) throws IOException {
		// Parses an X.509 SubjectPublicKeyInfo.
		_pubKeyInfo = SubjectPublicKeyInfo.getInstance(new ASN1InputStream(encoded).readObject());
	}

	/**
	 * <code>PublicKey</code> 객체를 생성한다.
	 * 
	 * @param keySpec	공개키 명세 객체
	 */
	public PublicKey(KeySpec keySpec) {
		// Only RSAPublicKeySpec is handled. Any other spec leaves _pubKeyInfo null, and every
		// later getter then throws NullPointerException.
		if(keySpec instanceof RSAPublicKeySpec) {
			RSAPublicKeySpec rsaKS = (RSAPublicKeySpec) keySpec;

			AlgorithmIdentifier ai = AlgorithmIdentifier.getInstance("RSA");
			RSAPublicKey rsaPub = new RSAPublicKey(rsaKS.getModulus(), rsaKS.getPublicExponent());

			_pubKeyInfo = new SubjectPublicKeyInfo(ai, rsaPub);
		}
	}

	/**
	 * <code>PublicKey</code> 객체를 가져온다.
	 * @param pubKey	공개키의 바이트 값
	 * @return <code>PublicKey</code> 객체
	 * @throws IOException
	 */
	public static PublicKey getInstance(byte[] pubKey) throws IOException {
		return new PublicKey(pubKey);
	}

	public String getAlgorithm() {
		return _pubKeyInfo.getAlgorithm().getString();
	}

	/**
	 * 공개키를 가져온다.(X.509 형식)
	 * 
	 * @return 공개키
	 * @throws IOException
	 */
	public byte[] getEncoded() throws IOException {
		return _pubKeyInfo.getEncoded();
	}

	public byte[] getKey() {
		// Returns the bit string contents. For RSA these are the DER RSAPublicKey that getKeyLen()
		// parses.
		return _pubKeyInfo.getSubjectPublicKey().getBytes();
	}

	/**
	 * 공개키 길이를 가져온다.
	 * @return 공개키 길이
	 * @throws IOException
	 */
	public int getKeyLen() throws IOException {
		if(getAlgorithm().equals("RSA")) {
			return (RSAPublicKey.getInstance(new ASN1InputStream(getKey()).readObject())).getBit();
		} else if(getAlgorithm().equals("KCDSA1")) {
			// KCDSA1 length comes from the algorithm parameters, not from the key bits.
			return (KCDSAParameters.getInstance(getParameters())).getBit();
		}

		return 0;
	}

	/**
	 * 알고리즘 파라미터 정보를 가져온다.
	 * 
	 * @return 알고리즘 파라미터 정보
	 */
	public byte[] getParameters() {
		if(_pubKeyInfo.getAlgorithm().getParameters() == null) return null;
		return _pubKeyInfo.getAlgorithm().getParameters().getDERObject().getDEREncoded();
	}
}
