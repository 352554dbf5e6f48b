package com.soltato.jcaos.crypto;

import com.soltato.math.BigInteger;

/**
 * RSA 공개키 명세.
 * 
 */
public class RSAPublicKeySpec implements KeySpec {
	BigInteger					_modulus, _publicExponent;

	/**
	 * Stores both values as given, without checks. KeyPairGenerator always passes the public
	 * exponent 65537.
	 */
	public RSAPublicKeySpec(BigInteger modulus, BigInteger publicExponent) {
		_modulus = modulus;
		_publicExponent = publicExponent;
	}

	/**
	 * modulus를 가져온다.
	 * 
	 * @return modulus
	 */
	public BigInteger getModulus() {
		return _modulus;
	}

	/**
	 * public exponent(PublicExponent, 공개지수)를 가져온다.
	 * 
	 * @return public exponent
	 */
	public BigInteger getPublicExponent() {
		return _publicExponent;
	}
}
