package com.soltato.jcaos.crypto;

import com.soltato.math.BigInteger;

/**
 * RSA 개인키 명세.
 * 
 */
public class RSAPrivateKeySpec implements KeySpec {
	BigInteger	_modulus;
	BigInteger	_publicExponent;
	BigInteger	_privateExponent;
	BigInteger	_prime1;
	BigInteger	_prime2;
	BigInteger	_exponent1;
	BigInteger	_exponent2;
	BigInteger	_coefficient;

	/**
	 * Stores the values as given, with no consistency check. KeyPairGenerator passes prime1 as the
	 * larger prime, exponent1 = d mod (prime1 - 1), exponent2 = d mod (prime2 - 1) and coefficient
	 * = prime2 inverse mod prime1. PrivateKey writes them out in this order.
	 */
	public RSAPrivateKeySpec(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, 
		BigInteger prime1, BigInteger prime2, BigInteger exponent1, BigInteger exponent2, BigInteger coefficient) {

		_modulus = modulus;
		_publicExponent = publicExponent;
		_privateExponent = privateExponent;
		_prime1 = prime1;
		_prime2 = prime2;
		_exponent1 = exponent1;
		_exponent2 = exponent2;
		_coefficient = coefficient;
	}

	/**
	 * coefficient(CRT 계수)를 가져온다.
	 * 
	 * @return coefficient(CRT 계수)
	 */
	public BigInteger getCoefficient() {
		return _coefficient;
	}

	/**
	 * exponent1(개인 지수1)를 가져온다.
	 * 
	 * @return exponent1(개인 지수1)
	 */
	public BigInteger getExponent1() {
		return _exponent1;
	}

	/**
	 * exponent2(개인 지수2)를 가져온다.
	 * 
	 * @return exponent2(개인 지수2)
	 */
	public BigInteger getExponent2() {
		return _exponent2;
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
	 * prime1을 가져온다.
	 * 
	 * @return prime1
	 */
	public BigInteger getPrime1() {
		return _prime1;
	}

	/**
	 * prime2를 가져온다.
	 * 
	 * @return prime2
	 */
	public BigInteger getPrime2() {
		return _prime2;
	}

	/**
	 * private exponent(PrivateExponent, 개인지수)를 가져온다.
	 * 
	 * @return private exponent
	 */
	public BigInteger getPrivateExponent() {
		return _privateExponent;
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
