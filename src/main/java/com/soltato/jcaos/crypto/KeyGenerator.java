package com.soltato.jcaos.crypto;

import com.soltato.jcaos.exception.NoSuchAlgorithmException;

/**
 * 대칭키를 생성한다.
 * 
 */
public class KeyGenerator {
	String	_algorithm	= "";
	int		_keyLen		= 0;
	int		_ivLen		= 0;

	/**
	 * Key and IV lengths are in bytes: 16 bytes is the 128-bit key, and RC2 also uses the
	 * 128-bit key. Names must match exactly, and _algorithm is set only after a match.
	 */
	KeyGenerator(String algorithm) throws NoSuchAlgorithmException {
		if(algorithm.equals("SEED")) {
			_keyLen = 16;
			_ivLen = 16;
		} else if(algorithm.equals("ARIA")) {
			_keyLen = 16;
			_ivLen = 16;
		} else if(algorithm.equals("ARIA192")) {
			_keyLen = 24;
			_ivLen = 16;
		} else if(algorithm.equals("ARIA256")) {
			_keyLen = 32;
			_ivLen = 16;
		} else if(algorithm.equals("3DES")) {
			_keyLen = 24;
			_ivLen = 8;
		} else if(algorithm.equals("RC2")) {
			_keyLen = 16;
			_ivLen = 8;
		} else if(algorithm.equals("RC4")) {
			// RC4 leaves _ivLen at 0, so generate() gives it an empty IV array.
			_keyLen = 16;
		} else {
			throw new NoSuchAlgorithmException(com.soltato.jcaos.resources.Resource
					.getErrMsg_NotSupported(algorithm));
		}
		_algorithm = algorithm;
	}

	/**
	 * 지정한 알고리즘의 <code>KeyGenerator</code> 객체를 생성한다.<br>
	 * 사용 가능한 알고리즘<br>
	 * SEED : SEED대칭키블록알고리즘<br>
	 * ARIA : ARIA대칭키알고리즘(128bit)<br>
	 * ARIA192 : ARIA대칭키알고리즘(192bit)<br>
	 * ARIA256 : ARIA대칭키알고리즘(256bit)<br>
	 * 3DES : 3중 DES<br>
	 * RC2<br>
	 * RC4<br>
	 * 비밀키 길이는 다음과 같다.<br>
	 * SEED-128bit<br>
	 * ARIA-128bit<br>
	 * ARIA192-192bit<br>
	 * ARIA256-256bit<br>
	 * 3DES-192bit<br>
	 * RC2-128bit<br>
	 * RC4-128bit
	 * 
	 * @param algorithm			알고리즘 이름
	 * @return <code>KeyGenerator</code> 객체
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyGenerator getInstance(String algorithm) throws NoSuchAlgorithmException {
		return new KeyGenerator(algorithm);
	}

	/**
	 * <code>SecretKey</code> 객체를 생성한다.
	 * 
	 * @return <code>SecretKey</code> 객체
	 */
	public SecretKey generate() {
		// Each call draws a fresh key and IV from Random.
		return new SecretKey(_algorithm, com.soltato.jcaos.crypto.Random.generate(_keyLen),
				com.soltato.jcaos.crypto.Random.generate(_ivLen));
	}
}
