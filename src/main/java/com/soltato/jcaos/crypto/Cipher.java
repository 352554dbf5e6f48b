package com.soltato.jcaos.crypto;

import com.soltato.crypto.AlgorithmException;
import com.soltato.crypto.RSA_PKCS1;
import com.soltato.crypto.RSA_PKCS2;
import com.soltato.crypto.SHA1;
import com.soltato.crypto.SHA256;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NoSuchModeException;
import com.soltato.jcaos.exception.NoSuchPaddingException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.x509.X509Certificate;
import com.soltato.util.Util;

import java.io.IOException;

/**
 * 암호화 객체.
 * 
 * @see com.soltato.crypto.Cipher
 */
public class Cipher {
	/** 복호화 모드 */
	public static final int				DECRYPT_MODE	= 2;
	/** 암호화 모드 */
	public static final int				ENCRYPT_MODE	= 1;
	/**
	 * Holds an RSA_PKCS1, an RSA_PKCS2 or a com.soltato.crypto.Cipher. doFinal and init
	 * choose their path by this runtime type.
	 */
	Object								_encAlg			= null;

	private Cipher(Object encAlg) {
		_encAlg = encAlg;
	}

	/**
	 * 지정한 알고리즘과 연산모드, 패딩 방식의 <code>Cipher</code> 객체를 생성한다. Transformation는 반드시
	 * "알고리즘/연산모드/패딩방식" 형태로 표현되어야 한다. 
     * 예) RSA/NONE/PKCSV1_5Padding<br>  
	 * RSA 알고리즘의 경우 사용 가능한 연산모드<br> NONE, ECB<br><br>
	 * RSA 알고리즘의 경우 사용 가능한 패딩 방식<br>
	 * NoPadding, NONE, PKCSV1_5Padding : RSA알고리즘의 PKCS#1 V1.5 패딩방식<br>
	 * OAEPWithSHA1AndMGF1Padding : RSA 알고리즘과 OAEP(SHA1) 패딩방식<br>
	 * OAEPWithSHA256AndMGF1Padding : RSA 알고리즘과 OAEP(SHA256) 패딩방식<br>
	 * 그 외의 알고리즘은 <code>com.soltato.crypto.Cipher</code>로 생성한다.
	 * 
	 * @param transformation	알고리즘/연산모드/패딩방식을 나타내는 문자열
	 * @return <code>Cipher</code> 객체
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchModeException
	 * @throws IllegalArgumentException
	 */
	public static Cipher getInstance(String transformation) throws NoSuchAlgorithmException,
		NoSuchPaddingException, NoSuchModeException, IllegalArgumentException {
		// The transformation must split into exactly three parts, such as
		// "RSA/ECB/PKCSV1_5Padding". Two or four parts throw IllegalArgumentException.
		String[] tmp = Util.splitString(transformation, '/');
		if(tmp.length != 3) {
			throw new IllegalArgumentException(com.soltato.jcaos.resources.Resource
					.getErrMsg_InvalidAlgFormat(transformation, "\"algorithm/mode/padding\""));
		}

		// RSA의 경우
		if(tmp[0].equals("RSA")) {
			// NONE and ECB are both accepted and build the same object, so for RSA the mode part
			// has no further effect.
			if(!tmp[1].equals("NONE") && !tmp[1].equals("ECB"))
				throw new NoSuchModeException(com.soltato.jcaos.resources.Resource
						.getErrMsg_InvalidMode(tmp[1]));
			// NoPadding and NONE select the same RSA_PKCS1 object as PKCSV1_5Padding. All name
			// matches are case-sensitive.
			if(tmp[2].equals("NoPadding") || tmp[2].equals("NONE") || tmp[2].equals("PKCSV1_5Padding")) {
				return new Cipher(new RSA_PKCS1());
			} else if(tmp[2].equals("OAEPWithSHA1AndMGF1Padding")) {
				return new Cipher(new RSA_PKCS2(new SHA1()));
			} else if(tmp[2].equals("OAEPWithSHA256AndMGF1Padding")) {
				return new Cipher(new RSA_PKCS2(new SHA256()));
			} else {
				throw new NoSuchPaddingException(com.soltato.jcaos.resources.Resource
						.getErrMsg_InvalidPadding(tmp[2]));
			}
		}

		// 대칭키 알고리즘의 경우
		try {
			return new Cipher(com.soltato.crypto.Cipher.getInstance(transformation));
		} catch(Exception e) {
			// The failure is classified by searching its message in this order. A message naming
			// both "algorithm" and "mode" yields NoSuchAlgorithmException, and a message with none
			// of the three words becomes IllegalArgumentException.
			String err = e.getMessage();
			if(err.indexOf("algorithm") != -1) throw new NoSuchAlgorithmException(err);
			if(err.indexOf("mode") != -1) throw new NoSuchModeException(err);
			if(err.indexOf("padding") != -1) throw new NoSuchPaddingException(err);

			throw new IllegalArgumentException(err);
		}
	}

	/**
	 * 데이터에 대한 암호연산을 수행한다.
	 * 
	 * @param bData	평문 또는 암호문
	 * @return 암호문 또는 평문
	 * @throws AlgorithmException
	 */
	public byte[] doFinal(byte[] bData) throws AlgorithmException {
		if(_encAlg instanceof RSA_PKCS1) {
			return ((RSA_PKCS1) _encAlg).doFinal(bData);
		} else if(_encAlg instanceof RSA_PKCS2) {
			return ((RSA_PKCS2) _encAlg).doFinal(bData);
		} else {
			return ((com.soltato.crypto.Cipher) _encAlg).doFinal(bData);
		}
	}

	/**
	 * <code>Cipher</code> 객체를 초기화한다.
	 * 
	 * @param opmode	<code>ENCRYPT_MODE</code> 또는 <code>DECRYPT_MODE</code>
	 * @param key		사용할 키
	 * @throws IllegalArgumentException
	 * @throws AlgorithmException
	 */
	public void init(int opmode, Key key) throws IllegalArgumentException, AlgorithmException {
		if(_encAlg instanceof RSA_PKCS1) {
			// The key must report the algorithm "RSA", and its raw getKey() bytes go to RSA_PKCS1.
			// Any opmode other than ENCRYPT_MODE selects decryption, not only DECRYPT_MODE.
			if(!key.getAlgorithm().equals("RSA"))
				throw new IllegalArgumentException(com.soltato.jcaos.resources.Resource
						.getErrMsg_InvalidKey("RSA"));
			if(opmode == ENCRYPT_MODE) {
				((RSA_PKCS1) _encAlg)
						.init(RSA_PKCS1.ENCRYPT_MODE, key
								.getKey());
			} else {
				((RSA_PKCS1) _encAlg)
						.init(RSA_PKCS1.DECRYPT_MODE, key
								.getKey());
			}
		} else {
			// The other engines take this branch; RSA_PKCS2 extends RSA_PKCS1 and takes the one above.
			// Only a SecretKey initializes them, with its key bytes and IV; any other key returns without calling init.
			if(key instanceof SecretKey) {
				if(opmode == ENCRYPT_MODE) {
					((com.soltato.crypto.Cipher) _encAlg).init(
							com.soltato.crypto.Cipher.ENCRYPT, key.getKey(),
							((SecretKey) key).getIV());
				} else {
					((com.soltato.crypto.Cipher) _encAlg).init(
							com.soltato.crypto.Cipher.DECRYPT, key.getKey(),
							((SecretKey) key).getIV());
				}
			}
		}
	}

	/**
	 * <code>Cipher</code> 객체를 초기화한다.
	 * 
	 * @param opmode	<code>ENCRYPT_MODE</code> 또는 <code>DECRYPT_MODE</code>
	 * @param cert		인증서
	 * @throws ParsingException
	 * @throws AlgorithmException
	 * @throws IOException
	 */
	public void init(int opmode, X509Certificate cert) throws ParsingException, AlgorithmException,
		IOException {
		// The certificate's public key is used, so it must report "RSA" when this object wraps
		// RSA_PKCS1.
		init(opmode, cert.getPublicKey());
	}
}
