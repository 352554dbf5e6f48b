package com.soltato.jcaos.crypto;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERNull;
import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.asn1.crypto.KCDSAParameters;
import com.soltato.jcaos.asn1.crypto.RSAPrivateKey;
import com.soltato.jcaos.asn1.pkcs8.Attributes;
import com.soltato.jcaos.asn1.pkcs8.PrivateKeyInfo;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;

/**
 * 개인키를 나타낸다.
 */
public class PrivateKey implements Key {
	String		_algorithm;
	DEREncodable	_params;
	/**
	 * _random holds the value of the RandomNum attribute, or null when the key has none.
	 */
	byte[]_key, _random;

	PrivateKey(byte[] encoded) throws IOException {
		// Parses a PKCS#8 PrivateKeyInfo. _params stays null when the algorithm identifier carries
		// no parameters.
		PrivateKeyInfo pki = PrivateKeyInfo.getInstance(new ASN1InputStream(encoded).readObject());
		_algorithm = pki.getPrivateKeyAlgorithm().getString();

		_key = pki.getPrivateKey().getOctets();
		if(pki.getPrivateKeyAlgorithm().getParameters() != null) {
			_params = pki.getPrivateKeyAlgorithm().getParameters();
		}

		Attributes a = pki.getAttributes();
		if(a != null) {
			com.soltato.jcaos.asn1.cms.Attribute attr = a.get(Attributes.RandomNum);
			if(attr != null) {
				// Only the first value of the attribute is read, and it is read as a bit string.
				_random = DERBitString.getInstance(attr.getAttrValues().get(0)).getBytes();
			}
		}
	}

	/**
	 * <code>PrivateKey</code> 객체를 생성한다.
	 * 
	 * @param keySpec    개인키 명세
	 * @throws IOException
	 */
	public PrivateKey(KeySpec keySpec) throws IOException {
		if(keySpec instanceof RSAPrivateKeySpec) {
			RSAPrivateKeySpec rsaKS = (RSAPrivateKeySpec) keySpec;
			// Version 0 is written. Only RSAPrivateKeySpec is handled; any other spec leaves every
			// field null.
			RSAPrivateKey rsaPri = new RSAPrivateKey(
					0,
					rsaKS.getModulus(),
					rsaKS.getPublicExponent(),
					rsaKS.getPrivateExponent(),
					rsaKS.getPrime1(),
					rsaKS.getPrime2(),
					rsaKS.getExponent1(),
					rsaKS.getExponent2(),
					rsaKS.getCoefficient());

			_algorithm = "RSA";
			// This is an explicit NULL, not null. getParameters() returns the encoded NULL for
			// generated keys but null for parsed keys without parameters.
			_params = new DERNull();
			_key = rsaPri.getDEREncoded();
		}
	}

	/**
	 * <code>PrivateKey</code> 객체를 가져온다.
	 * 
	 * @param privateKey    개인키
	 * @return <code>PrivateKey</code> 객체
	 * @throws IOException
	 */
	public static PrivateKey getInstance(byte[] privateKey) throws IOException {
		return new PrivateKey(privateKey);
	}

	public String getAlgorithm() {
		return _algorithm;
	}

	/**
	 * 개인키를 PKCS#8 형식으로 가져온다.
	 * 
	 * @return 개인키(PKCS#8 형식)
	 * @throws IOException
	 */
	public byte[] getEncoded() throws IOException {
		PrivateKeyInfo pki;

		Attributes p8a = null;
		// The attribute is written only when a random value is set, so a key without one
		// re-encodes with no attributes.
		if(_random != null) {
			p8a = new Attributes();
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(new DERBitString(_random));
			p8a.add(new Attribute("1.2.410.200004.10.1.1.3", v));
		}

		pki = new PrivateKeyInfo(AlgorithmIdentifier.getInstance(_algorithm, _params), _key, p8a);
		return pki.getDEREncoded();
	}

	public byte[] getKey() {
		return _key;
	}

	/**
	 * 개인키의 길이를 가져온다.
	 * 
	 * @return 개인키 길이
	 * @throws IOException
	 */
	public int getKeyLen() throws IOException {
		// RSA length comes from parsing the key itself, and KCDSA1 length from the parameters.
		// Other algorithms report 0.
		if(getAlgorithm().equals("RSA"))
			return (RSAPrivateKey.getInstance(new ASN1InputStream(_key).readObject())).getBit();
		if(getAlgorithm().equals("KCDSA1"))
			return (KCDSAParameters.getInstance(_params)).getBit();

		return 0;
	}

	/**
	 * 알고리즘 파라미터 정보를 가져온다.
	 * 
	 * @return 알고리즘 파라미터 정보
	 */
	public byte[] getParameters() {
		if(_params == null) return null;
		return _params.getDERObject().getDEREncoded();
	}

	/**
	 * VID 생성에 사용되는 random값을 가져온다.
	 * 
	 * @return VID 생성에 사용되는 random값
	 */
	public byte[] getRandomForVID() {
		return _random;
	}

	/**
	 * VID 생성에 사용되는 random값을 지정한다.
	 * 
	 * @param random VID 생성에 사용되는 random값
	 */
	public void setRandomForVID(byte[] random) {
		// The array is stored as given, and getEncoded() writes it out as the attribute value.
		_random = random;
	}

	/**
	 * <code>String</code> 객체를 가져온다.
	 * 
	 * @return <code>String</code> 객체
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("The ");
		buf.append(_algorithm + " private key. ");
		// If the length cannot be read, the text ends after the algorithm name.
		try {
			buf.append("(" + getKeyLen() + " bits)");
		} catch(Exception e) {
			return buf.toString();
		}

		return buf.toString();
	}
}
