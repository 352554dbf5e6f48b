/*
 * Derives a symmetric key and IV from a password, salt and iteration count for "SEED/CBC",
 * "DESede/CBC" or "3DES/CBC". KDF first stores the key and IV lengths in shared static fields. It
 * then runs PBKDF1 over SHA1 for version "V1.5", or PBKDF2 over HmacSHA1 otherwise, and splits the
 * output into key then IV. The SecretKey is named by the text before the slash. KDF is
 * synchronized because those length fields are shared by all callers.
 */
package com.soltato.jcaos.pkcs;

import java.nio.charset.Charset;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.crypto.Mac;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.SecretKey;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.resources.Resource;

/**
 * PKCS#5
 */

public class PKCS5 {
	/**
	 * Written by setEncAlg and read by KDF under its lock.
	 */
	static int _keyLen = 0;
	static int _ivLen = 0;

	/**
	 * Derives a secret key and IV from the password.
	 */
	public static synchronized SecretKey KDF( String version, String password, byte[] salt, int iterationCount, String algorithm, String prfType ) throws AlgorithmException, NoSuchAlgorithmException {
	SecretKey retKey;
	byte[] key;
	byte[] iv;
	int i;

		// Must run before the arrays are sized; an unsupported name throws
		// IllegalArgumentException here, before any derivation.
		setEncAlg( algorithm );

		key = new byte[_keyLen];
		iv = new byte[_ivLen];

		if( version.equals( "V1.5" ) ) {
			if( algorithm.equals("SEED/CBC") ) {
				byte[] tempBuf1;
				byte[] tempBuf2;

				// PBKDF1 yields 20 bytes for SEED. Bytes 0-15 become the key, and the last 4 are
				// hashed with prfType. The first 16 bytes of that digest become the IV.
				tempBuf1 = PBKDF1( password, salt, iterationCount, 20, prfType );
				System.arraycopy( tempBuf1, 0, key, 0, _keyLen );
				tempBuf2 = new byte[ 20 - _keyLen ];
				System.arraycopy( tempBuf1, _keyLen, tempBuf2, 0, 20 - _keyLen );
				tempBuf2 = MessageDigest.getInstance( prfType ).digest( tempBuf2 );
				System.arraycopy( tempBuf2, 0, iv, 0, _ivLen );
			} else {
				//PBKDF1
				byte[] retVal;

				retVal = PBKDF1( password, salt, iterationCount, _keyLen + _ivLen, prfType );

				System.arraycopy( retVal, 0, key, 0, _keyLen );
				System.arraycopy( retVal, _keyLen, iv, 0, _ivLen );
			}
		} else {
			//PBKDF2
			byte[] retVal;

			// Both supported ciphers ask for 32 bytes: 16 + 16 for SEED, and 24 + 8 for DESede.
			retVal = PBKDF2( password, salt, iterationCount, _keyLen + _ivLen, prfType );

			System.arraycopy( retVal, 0, key, 0, _keyLen );
			System.arraycopy( retVal, _keyLen, iv, 0, _ivLen );
		}

		// Takes the text before the first slash, so "SEED/CBC" names the key "SEED"; every name
		// setEncAlg accepts contains a slash.
		for(i=0; i<algorithm.length(); i++) {
			if(algorithm.charAt(i) == '/') {
				break;
			}
		}

		if(i == algorithm.length()) {
			i=0;
		}

		retKey = new SecretKey(algorithm.substring(0,i), key, iv);

		return retKey;
	}

	/**
	 * Hashes the UTF-8 password bytes followed by the salt with SHA1, then rehashes the digest
	 * iterationCount - 1 more times. It keeps the first keyLen bytes, which may be at most 20.
	 */
	private static byte[] PBKDF1(String password, byte[] salt, int iterationCount, int keyLen, String prfType)
		throws NoSuchAlgorithmException, AlgorithmException {
	byte[] retBuf = new byte[keyLen];
	MessageDigest md;
	byte[] passwordBytes;
	byte[] tempBuf1;
	byte[] tempBuf2;
	byte[] retKey;
	int i = 0;

		if(!prfType.equals("SHA1"))
			throw new NoSuchAlgorithmException(prfType + "is not supported.");

		if(keyLen > 20)
			throw new IllegalArgumentException("too long derived key length");

		passwordBytes = password.getBytes(Charset.forName("UTF-8"));
		tempBuf1 = new byte[passwordBytes.length + salt.length];
		tempBuf2 = new byte[20]; //sha1
		md = MessageDigest.getInstance(prfType);

		System.arraycopy(passwordBytes, 0, tempBuf1, 0, passwordBytes.length);
		System.arraycopy(salt, 0, tempBuf1, passwordBytes.length, salt.length);

		retKey = md.digest(tempBuf1);
		for(i=0; i<iterationCount-1; i++) {
			System.arraycopy(retKey, 0, tempBuf2, 0, retKey.length);
			retKey = md.digest(tempBuf2);
		}

		System.arraycopy(retKey, 0, retBuf, 0, keyLen);

		return retBuf;
	}

	private static byte[] PBKDF2(String password, byte[] salt, int iterationCount, int keyLen, String prfType)
			throws AlgorithmException, NoSuchAlgorithmException {
	byte[] retBuf = new byte[keyLen];
	byte[] tempRet;
	// Produces one more block than keyLen / 20; for 32 bytes that is 2 blocks, or 40 bytes,
	// truncated to 32.
	int blocks = 1 + (keyLen/20);
	byte[] tempBuf;
	int i = 0;

		if(!prfType.equals("HmacSHA1"))
			throw new NoSuchAlgorithmException(prfType + "is not supported.");

		tempRet = new byte[blocks * 20]; //PRF: SHA1

		for(i=0; i<blocks; i++) {
			tempBuf = F( i+1, password, salt, iterationCount, prfType );
			System.arraycopy( tempBuf, 0, tempRet, tempBuf.length * i, tempBuf.length );
		}

		System.arraycopy(tempRet, 0, retBuf, 0, keyLen);

		return retBuf;
	}

	/**
	 * Builds one PBKDF2 block. U1 is the HMAC of the salt plus the 4-byte block index, keyed by
	 * the UTF-8 password. Each later U is the HMAC of the previous U, and all the Us are XORed
	 * together. With iterationCount 0, the loop never runs and null is returned.
	 */
	private static byte[] F( int i, String password, byte[] salt, int iterationCount, String prfType)
		throws AlgorithmException, NoSuchAlgorithmException {
	byte[] ret = null;
	byte[] u = new byte[20];
	Mac mac;
	byte[] tempBuf1;
	byte[] tempBuf2;
	byte[] intBuf = new byte[4];
	byte[] retKey;
	int j;

		for(j=0; j<4; j++)
			intBuf[j] = (byte)0;
		intBuf[3] = new Integer( i ).byteValue();

		retKey = null;

		for(j=0; j<iterationCount; j++) {
			if(j == 0) {
				tempBuf2 = new byte[salt.length + intBuf.length];
				System.arraycopy(salt, 0, tempBuf2, 0, salt.length);
				System.arraycopy(intBuf, 0, tempBuf2, salt.length, intBuf.length);
				tempBuf1 = tempBuf2;

				mac = Mac.getInstance(prfType);
				mac.init(password.getBytes(Charset.forName("UTF-8")));
				retKey = mac.doFinal(tempBuf1);

				System.arraycopy(retKey, 0, u, 0, retKey.length);
			} else {
				mac = Mac.getInstance(prfType);
				mac.init(password.getBytes(Charset.forName("UTF-8")));

				u = mac.doFinal(u);

				for(int k = 0; k<retKey.length; k++)
					retKey[k] ^= u[k];
			}
		}

		ret = retKey;

		return ret;
	}

	/**
	 * SEED uses a 16-byte key and a 16-byte IV; DESede and 3DES use a 24-byte key and an 8-byte
	 * IV.
	 */
	private static void setEncAlg(String algorithm) {
		if(algorithm.equals("SEED/CBC")) {
			_keyLen = 16;
			_ivLen = 16;
		} else if(algorithm.equals("DESede/CBC") || algorithm.equals("3DES/CBC")) {
			_keyLen = 24;
			_ivLen = 8;
		} else
			throw new IllegalArgumentException(Resource.getErrMsg_NotSupported(algorithm));
	}
}
