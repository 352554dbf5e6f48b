package com.soltato.jcaos.crypto;

import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.math.BigInteger;

import java.io.IOException;

/**
 * RSA 키 쌍을 생성한다.
 * 
 */
public class KeyPairGenerator {
	/**
	 * Public exponent 65537. Each prime is chosen so that the prime minus one shares no factor
	 * with it, which lets modInverse below succeed.
	 */
	static final BigInteger		E			= BigInteger.valueOf(65537);
	static final BigInteger		ONE		= BigInteger.valueOf(1);
	int							_keysize	= 1024;
	byte[]						_keyId;
	java.util.Random			_secureRandom;
	String						_algorithm;

	KeyPairGenerator(String algorithm) throws NoSuchAlgorithmException {
		setAlgorithm(algorithm);
	}

	/**
	 * 지정한 알고리즘의 <code>KeyPairGenerator</code> 객체를 생성한다."RSA"를 지정할 수 있다.
	 * 
	 * @param algorithm    알고리즘 이름
	 * @return <code>KeyPairGenerator</code> 객체
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyPairGenerator getInstance(String algorithm) throws NoSuchAlgorithmException {
		return new KeyPairGenerator(algorithm);
	}

	void setAlgorithm(String algorithm) throws NoSuchAlgorithmException {
		if(!algorithm.equals("RSA"))
			throw new NoSuchAlgorithmException(com.soltato.jcaos.resources.Resource
					.getErrMsg_NotSupported(algorithm));
		_algorithm = algorithm;
	}

	/**
	 * 키 쌍을 생성한다.
	 * 
	 * @return 키 쌍
	 * @throws IOException
	 */
	public com.soltato.jcaos.crypto.KeyPair generateKeyPair()
		throws IOException {
		BigInteger p, q, n, d;
		// An odd size gives q the extra bit: 1025 splits into 512 and 513.
		int pbitlen = _keysize / 2;
		int qbitlen = _keysize - pbitlen;
		// Without a generator from initialize, one SecureRandom is created and then reused by
		// later calls.
		if(_secureRandom == null) {
			_secureRandom = new java.security.SecureRandom();
		}
		// p-1이 E와 서로소인 소수 p를 구한다.
		do {
			p = BigInteger.probablePrime(pbitlen, _secureRandom);
		} while(!E.gcd(p.subtract(ONE)).equals(ONE));
		for(;;) {
			q = BigInteger.probablePrime(qbitlen, _secureRandom);
			if(E.gcd(q.subtract(ONE)).equals(ONE)) {
				n = p.multiply(q);
				// Two 512-bit primes give a 1023- or 1024-bit product, so n is checked against the
				// full size and q is redrawn when it falls short.
				if(n.bitLength() == _keysize) {
					// prime1은 큰 소수, prime2는 작은 소수
					BigInteger prime1, prime2;
					// prime1 is the larger prime. exponent1 is d mod (prime1 - 1), and coefficient
					// is the inverse of prime2 mod prime1.
					if(p.compareTo(q) < 0) {
						prime1 = q;
						prime2 = p;
					} else {
						prime1 = p;
						prime2 = q;
					}
					BigInteger p1 = prime1.subtract(ONE);
					BigInteger q1 = prime2.subtract(ONE);
					BigInteger phi = p1.multiply(q1);
					d = E.modInverse(phi);
					BigInteger exp1 = d.mod(p1);
					BigInteger exp2 = d.mod(q1);
					BigInteger coeff = prime2.modInverse(prime1);
					com.soltato.jcaos.crypto.RSAPublicKeySpec pubSpec = new com.soltato.jcaos.crypto.RSAPublicKeySpec(n, E);
					com.soltato.jcaos.crypto.RSAPrivateKeySpec priSpec = new com.soltato.jcaos.crypto.RSAPrivateKeySpec(n, E, d,
							prime1, prime2, exp1, exp2, coeff);
					return new com.soltato.jcaos.crypto.KeyPair(new com.soltato.jcaos.crypto.PublicKey(pubSpec), new com.soltato.jcaos.crypto.PrivateKey(
							priSpec));
				}
				// Keeping the larger prime raises the chance that the next product reaches the
				// full size.
				p = p.max(q);
			}
		}
	}

	/**
	 * 키 ID를 가져온다.
	 * 
	 * @return 키 ID
	 */
	public byte[] getKeyId() {
		return _keyId;
	}

	/**
	 * RSA 블록 길이를 설정한다. default값은 1024이다.
	 * 
	 * @param keysize	키 길이(비트 수)
	 */
	public void initialize(int keysize) {
		_keysize = keysize;
	}

	/**
	 * RSA 블록 길이를 설정한다.
	 * 
	 * @param	keysize 키 길이(비트 수)
	 * @param	random 난수 생성기
	 */
	public void initialize(int keysize, java.util.Random random) {
		_keysize = keysize;
		_secureRandom = random;
	}
}
