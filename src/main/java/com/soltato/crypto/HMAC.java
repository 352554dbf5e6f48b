/*
 * Computes a keyed-hash MAC over a Digest, SHA1 by default, using 64-byte inner and outer key
 * pads. Calls must run init(key), then update any number of times, then doFinal. doFinal clears
 * the initialized flag, so update throws until init is called again. One digest object is reused
 * for the key hash, the inner hash and the outer hash.
 */
package com.soltato.crypto;

import com.soltato.util.Convert;
import com.soltato.util.Util;

public class HMAC {
	
	private Digest md;
	private byte[] ipad;
	private byte[] opad;
	/**
	 * Guards update; init sets it and doFinal clears it.
	 */
	private boolean isInit = false;
	
	public HMAC() {
		md = new SHA1();
		ipad = new byte[64];
		opad = new byte[64];
	}
	
	public HMAC(Digest digest) {
		md = digest;
		ipad = new byte[64];
		opad = new byte[64];
	}
	
	/**
	 * One-shot MAC using the default SHA1 digest.
	 */
	public static byte[] getMac(byte[] key, byte[] data) throws AlgorithmException {
		HMAC mac = new HMAC();
		mac.init(key);
		mac.update(data);
		return mac.doFinal();
	}

	/**
	 * Checks a fixed key, message and expected MAC, and prints the outcome instead of throwing.
	 */
	public static void selfTest() {
		HMAC mac = new HMAC();
		try {
			byte[] key = Convert.toByteArray("303132333435363738393A3B3C3D3E3F40414243");
			byte[] data = Convert.toByteArray("53616D706C65202332");
			byte[] test = Convert.toByteArray("0922D3405FAA3D194F82A45830737D5CC6C75D24");
			
			mac.init(key);
			mac.update(data);
			byte[] result = mac.doFinal();
			
			Util.dumpByteArray("mac", result);
			
			if(Util.isEqual(result, test))
				System.out.println("SHA1_HMAC test OK.");
			else
				System.out.println("SHA1_HMAC test FAIL.");
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keys longer than 64 bytes are hashed first, and the key or its hash is zero-filled to 64
	 * bytes. The result is then XOR-ed with 0x36 and 0x5C to form the two pads.
	 */
	private final void setKey(byte[] key) throws AlgorithmException {
		byte[] k = new byte[64];
		
		if (key != null) {
			if (key.length > 64) {
				md.init();
				md.update(key);
				byte[] tmp = md.doFinal();
				System.arraycopy(tmp, 0, k, 0, tmp.length);
			} else {
				System.arraycopy(key, 0, k, 0, key.length);
			}
		}
		
		for (int i = 0; i < 64; i++) {
			ipad[i] = (byte)(k[i] ^ 0x36);
			opad[i] = (byte)(k[i] ^ 0x5C);
		}
	}

	/**
	 * Finishes the inner hash of ipad plus the data, then hashes opad followed by that inner
	 * result to give the MAC.
	 */
	public final byte[] doFinal() throws AlgorithmException {
		byte[] mac = md.doFinal();
		md.init();
		md.update(opad);
		md.update(mac);
		isInit = false;
		
		return md.doFinal();
	}

	public final void init(byte[] key) throws AlgorithmException {
		setKey(key);
		// Starts the inner hash with ipad so that later update calls append the message after it.
		md.init();
		md.update(ipad);
		isInit = true;
	}

	public final void update(byte[] data) throws AlgorithmException {
		if(!isInit)
			throw new AlgorithmException("SHA1_HMAC is not initialized.");
		
		md.update(data);
	}
}
