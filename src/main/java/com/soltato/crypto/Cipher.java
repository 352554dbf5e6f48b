/*
 * Base cipher type holding the state each algorithm shares: operation, chaining mode, padding
 * type, block size, key and IV. getInstance parses an "algorithm/mode/padding" string into a
 * configured subclass. Callers then call init with a key, and the padding helpers add or strip
 * padding sized to the block length.
 */
package com.soltato.crypto;

import com.soltato.jcaos.resources.Resource;
import com.soltato.util.Copyright;
import com.soltato.util.Util;

public class Cipher {

	/**
	 * ENCRYPT and DECRYPT go to init as the operation, CBCmode and ECBmode go to setMode, and the
	 * padding constants go to setPadType. Values repeat across these groups, so each one only has
	 * meaning for its own setter.
	 */
	public static int ENCRYPT = 1;
	public static int DECRYPT = 2;
	public static int CBCmode = 1;
	public static int ECBmode = 2;
	public static int PKCS5Padding = 1;
	public static int SSLPadding = 2;
	public static int PaddingNONE = 3;
	
	/**
	 * PKCS5 padding is the default until setPadType or getInstance changes it.
	 */
	protected int padtype = PKCS5Padding;
	protected int opmode;
	protected int mode;
	/**
	 * Block length in bytes. addPad and removePad take remainders by it, so it must be positive
	 * before either runs.
	 */
	protected int blocksize;
	protected byte key[];
	protected byte iv[];
	protected String algorithm;
	private Cipher cipher;
	
	public static String copyright() {
		return Copyright.notice();
	}
	
	/**
	 * Splits the spec on '/' and reads three parts, for example "SEED/CBC/PKCS5Padding". Each part
	 * must match exactly, and any unknown name throws AlgorithmException naming that part.
	 */
	public static Cipher getInstance(String str) throws AlgorithmException {
		Cipher cipher = null;
		String arr[] = Util.splitString(str, '/');
		
		if(arr[0].equals("SEED")) {
			cipher = new SEED();
		} else if(arr[0].equals("ARIA")) {
			cipher = new ARIA(128);
		} else if(arr[0].equals("ARIA192")) {
			// ARIA192 and ARIA256 use the same class as plain ARIA and differ only in the
			// constructor argument.
			cipher = new ARIA(192);
		} else if(arr[0].equals("ARIA256")) {
			cipher = new ARIA(256);
		} else if(arr[0].equals("RC2")) {
			cipher = new RC2();
		} else if(arr[0].equals("RC4")) {
			cipher = new RC4();
		} else if(arr[0].equals("TripleDES") || arr[0].equals("3DES") || arr[0].equals("DESede")) {
			// TripleDES, 3DES and DESede are aliases for the same class.
			cipher = new TripleDES();
		} else {
			throw new AlgorithmException(Resource.getErrMsg_NotSupported(arr[0]));
		}
		
		if(arr[1].equals("CBC")) {
			cipher.setMode(CBCmode);
		} else if(arr[1].equals("ECB")) {
			cipher.setMode(ECBmode);
		} else {
			throw new AlgorithmException(Resource.getErrMsg_NotSupported(arr[1]));
		}
		
		if(arr[2].equals("PKCS5Padding")) {
			cipher.setPadType(PKCS5Padding);
		} else if(arr[2].equals("SSLPadding")) {
			cipher.setPadType(SSLPadding);
		} else if(arr[2].equals("NONE")) {
			cipher.setPadType(PaddingNONE);
		} else {
			throw new AlgorithmException(Resource.getErrMsg_NotSupported(arr[2]));
		}
		
		return cipher;
	}

	public byte[] doFinal(byte input[]) throws AlgorithmException {
		return null;
	}
	
	public String getAlgorithmName() {
		return algorithm;
	}
	
	public int getBlockSize() {
		return blocksize;
	}

	/**
	 * Stores the operation and key, and clears any IV left by an earlier three-argument init.
	 */
	public void init(int mode, byte key[]) throws AlgorithmException {
		opmode = mode;
		this.key = key;
		iv = null;
	}

	public void init(int mode, byte key[], byte iv[]) throws AlgorithmException {
		opmode = mode;
		this.key = key;
		this.iv = iv;
	}
	
	public void update(byte input[]) throws AlgorithmException {
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPadType(int padtype) {
		this.padtype = padtype;
	}

	/**
	 * Always adds between 1 and blocksize bytes. With blocksize 16, a 20-byte input gains 12 bytes
	 * of 0x0C (0x0B for SSL) to reach 32, and a 16-byte input gains a full extra block. With no
	 * padding the input comes back unchanged.
	 */
	protected byte[] addPad(byte[] ptxt) {
		int i = 0;
		int ptl = ptxt.length;
		int padlen = blocksize - ptl % blocksize;
		byte ptxtPad[] = new byte[ptl + padlen];
		System.arraycopy(ptxt, 0, ptxtPad, 0, ptl);

		if(padtype == PKCS5Padding) {
			for(i=0; i<padlen; i++) {
				ptxtPad[ptl+i] = (byte)(padlen & 0xff);
			}
		} else if (padtype == SSLPadding) {
			for(i=0; i<padlen; i++) {
				ptxtPad[ptl+i] = (byte)((padlen-1) & 0xff);
			}
		} else {
			return ptxt;
		}
		
		return ptxtPad;
	}

	/**
	 * Rejects empty input or input that is not a multiple of the block size. It then reads the pad
	 * length from the last byte and checks every pad byte before stripping them.
	 */
	protected byte[] removePad(byte[] ptxt) throws AlgorithmException {
		int padlen = 0;
		int i = 0;
		int diff = 0;
		
		if(ptxt.length == 0 || ptxt.length % blocksize != 0) {
			throw new AlgorithmException(Resource.getErrMsg("err.invalid.cipher.text"));
		}
		
		if(padtype == PKCS5Padding) {
			// The byte is signed, so values above 127 become negative and fail the range check
			// below.
			padlen = ptxt[ptxt.length-1];
		} else if(padtype == SSLPadding) {
			// SSL padding stores the length minus one, so a last byte of 0x0B means 12 pad bytes.
			padlen = (int)ptxt[ptxt.length-1] + 1;
		} else {
			return ptxt;
		}
		
		if(padlen > blocksize || padlen < 1 || padlen > ptxt.length) {
			throw new AlgorithmException(Resource.getErrMsg("err.invalid.padding.data"));
		}
		
		// Mismatches are OR-ed into diff across all pad bytes, so the loop runs its full length
		// wherever the first bad byte is.
		if (padtype == PKCS5Padding) {
			for(i=0; i<padlen; i++) {
				diff |= (ptxt[ptxt.length-1-i] ^ (byte)padlen);
			}
		} else if(padtype == SSLPadding){
			for(i=0; i<padlen; i++) {
				diff |= ((byte)(ptxt[ptxt.length-1-i] + 1) ^ (byte)padlen);
			}
		} else {
			return ptxt;
		}
		
		if(diff != 0) {
			throw new AlgorithmException(Resource.getErrMsg("err.invalid.padding.data"));
		}
		
		byte tmp[] = new byte[ptxt.length - padlen];
		System.arraycopy(ptxt, 0, tmp, 0, ptxt.length - padlen);
		
		return tmp;
	}
}
