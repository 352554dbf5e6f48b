package com.soltato.jcaos.crypto;

import com.soltato.crypto.AlgorithmException;
import com.soltato.crypto.Digest;
import com.soltato.crypto.HAS160;
import com.soltato.crypto.MD5;
import com.soltato.crypto.SHA1;
import com.soltato.crypto.SHA256;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;

/**
 * 해시함수(메시지 다이제스트)을 수행한다.
 * 
 */
public class MessageDigest {
	Digest	_hashAlg		= null;
	/**
	 * Records whether the engine was initialized for the current message. When it is false,
	 * update() starts a new hash.
	 */
	boolean	_initialized	= false;

	MessageDigest(String algorithm) throws NoSuchAlgorithmException {
		if(algorithm.equals("SHA1")) {
			_hashAlg = new SHA1();
		} else if(algorithm.equals("SHA256")) {
			_hashAlg = new SHA256();
		} else if(algorithm.equals("MD5")) {
			_hashAlg = new MD5();
		} else if(algorithm.equals("HAS160")) {
			_hashAlg = new HAS160();
		} else {
			throw new NoSuchAlgorithmException(com.soltato.jcaos.resources.Resource
					.getErrMsg_NotSupported(algorithm));
		}
		_initialized = false;
	}

	/**
	 * 지정한 해시 알고리즘의 <code>MessageDigest</code> 객체를 생성한다.
	 * 사용 가능한 알고리즘<br>
	 * MD5<br>
	 * SHA1<br>
	 * SHA256<br>
	 * HAS160<br>
	 * 
	 * @param algorithm			해시 알고리즘 이름
	 * @return <code>MessageDigest</code> 객체
	 * @throws NoSuchAlgorithmException
	 */
	public static MessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException {
		return new MessageDigest(algorithm);
	}

	/**
	 * 두 해시값을 비교한다.
	 * 
	 * @param alg1	해시값1
	 * @param alg2	해시값2
	 * @return	<code>true - 해시값이 같음</code><br>
	 *          <code>false - 해시값이 다름</code>
	 */
	public static boolean isEqual(byte[] alg1, byte[] alg2) {
		// Arrays of different length are unequal, and a null argument throws NullPointerException.
		// The loop always visits every byte, whatever the position of the first difference.
		if (alg1.length != alg2.length) {
		    return false;
		}
	
		int diff = 0;
		for (int i = 0; i < alg1.length; i++) {
		    diff |= alg1[i] ^ alg2[i];
		}
	
		return diff == 0;
    }

	/**
	 * 해시값을 가져온다.
	 * 
	 * @return 해시값
	 * @throws AlgorithmException
	 */
	public byte[] digest() throws AlgorithmException {
		// Clearing the flag first makes the next update() re-initialize the engine. Each digest
		// therefore covers only what was fed since the previous one.
		_initialized = false;
		return _hashAlg.doFinal();
	}

	/**
	 * 해시값을 가져온다.
	 * 
	 * @param msg	해시값을 생성할 메시지
	 * @return 해시값
	 * @throws AlgorithmException
	 */
	public byte[] digest(byte[] msg) throws AlgorithmException {
		// An empty msg still goes through update(), so the engine is initialized before doFinal.
		update(msg);
		return digest();
	}

	/**
	 * 해시 알고리즘을 가져온다.
	 * 
	 * @return 해시 알고리즘 이름
	 */
	public String getAlgorithm() {
		if(_hashAlg instanceof SHA1) {
			return "SHA1";
		} else if(_hashAlg instanceof SHA256) {
			return "SHA256";
		} else if(_hashAlg instanceof MD5) {
			return "MD5";
		} else if(_hashAlg instanceof HAS160) return "HAS160";

		// The constructor only creates the four types above. This line is reached only if _hashAlg
		// was set some other way.
		return "";
	}

	/**
	 * 메시지를 갱신한다.
	 * 
	 * @param msg	메시지
	 * @throws AlgorithmException
	 */
	public void update(byte[] msg) throws AlgorithmException {
		if(!_initialized) {
			_hashAlg.init();
			_initialized = true;
		}
		_hashAlg.update(msg);
	}
}
