/*
 * Implements the RC4 stream cipher. setKey turns the key into a 256-byte permutation, arcfour_byte
 * steps two indices through it to produce one keystream byte at a time, and encrypt XORs each
 * input byte with that stream. init stores the mode and key. doFinal builds the permutation
 * lazily, processes the whole array, then calls reset, so every doFinal call restarts the
 * keystream from the key. Decryption is the same XOR operation as encryption.
 */
package com.soltato.crypto;

import com.soltato.util.Util;

public class RC4 extends Cipher {

	public RC4() {
		algorithm = "RC4";
		// BLOCK_SIZE already holds 1 here because field initializers run before the constructor
		// body.
		blocksize = BLOCK_SIZE;
	}

	/**
	 * Clearing roundKey makes the next doFinal rerun setKey, so no keystream position carries over
	 * between calls.
	 */
	private void reset() {
		roundKey = null;
		x = 0;
		y = 0;
	}
    public static void selfTest()
    {
        byte[] data1 = new byte[8];
        byte[] result = new byte[0];
        byte[] key1 = { 0x01, 0x23, 0x45, 0x67, (byte)0x89, (byte)0xab,
        (byte)0xcd, (byte)0xef };
        byte[] ans = { (byte)0x75, (byte)0xB7, (byte)0x87, (byte)0x80, (byte)0x99, (byte)0xE0, (byte)0xC5, (byte)0x96 };

        // The plaintext is a copy of the key bytes themselves.
        System.arraycopy(key1, 0, data1, 0, 8);

        RC4 rc4 = new RC4();
        System.out.println();
        System.out.println("RC4 Encryption and Decryption Test");

    	try
        {
            Util.dumpByteArray("Key1",key1);
            Util.dumpByteArray("data1",data1);

            rc4.init(Cipher.ENCRYPT, key1);
            result = rc4.doFinal(data1);
            Util.dumpByteArray("cipher1",result);

            rc4.init(Cipher.DECRYPT, key1);
            Util.dumpByteArray("data1", rc4.doFinal(result));
        }
        catch (Exception ex)
        {
            System.out.println(ex.getMessage());
        }

        // Compares the ciphertext against the known answer
        if(com.soltato.util.Util.isEqual(result, ans, 8)) {
			System.out.println("RC4 Encryption and Decryption Test1 Success!");
		} else {
			System.out.println("RC4 Encryption and Decryption Test1 Fail!");
			System.out.println("Check value of IV, Key and Data.");
		}

    }

    // Produces the next keystream byte and updates the state
    final int arcfour_byte() {
	int x = this.x + 1 & 0xFF;
	int i = this.roundKey[x];
	// Bytes read from roundKey are sign-extended (0x89 reads as -119), but masking the sum with
	// 0xFF still gives the correct index modulo 256.
	int y = this.y + i & 0xFF;
	int j = this.roundKey[y];
	this.x = x;
	this.y = y;
	// Swapping the two entries keeps roundKey a permutation of 0 to 255.
	this.roundKey[y] = (byte)(i & 0xFF);
	this.roundKey[x] = (byte)(j & 0xFF);
	int k = i + j & 0xFF;
	return this.roundKey[k];
    }

    public void decrypt(byte[] input, int inOff, byte output[], int outOff, int len) {
    	encrypt(input, inOff, output, outOff, len);
    }
    @Override
    public byte[] doFinal(byte[] data){
		byte result[] = new byte[data.length];
		if (roundKey == null) roundKey = setKey(key);
		if (opmode == ENCRYPT) {
			encrypt(data, 0, result, 0, data.length);
		} else {
			decrypt(data, 0, result, 0, data.length);
		}
		reset();
		return result;
	}

    public synchronized void encrypt(byte[] input, int inOff, byte output[], int outOff, int len) {
	int km = outOff;
	int jm = inOff + len;

	for(int ii = inOff; ii < jm; ii++) {
	    // The & binds tighter than ^, so only the keystream byte is masked before the XOR.
	    output[km] = (byte)(input[ii] ^ arcfour_byte() & 0xFF);

	    km++;
	}
    }

    @Override
    public final void init(int opmode, byte[] key) throws AlgorithmException{
    	this.opmode = opmode;
		this.key = key;
		this.x = 0;
		this.y = 0;
    }

    byte[] roundKey = null;
    private int opmode;

    int x;
    int y;

    private int BLOCK_SIZE = 1;

    // Key scheduling: builds the initial permutation from the key
    public byte[] setKey(byte[] key)
    {
        byte state[] = new byte[256];
        for(int i = 0; i < 256; i++)
            state[i] = (byte)i;

        int prevIndex = 0;
        int keyIndex = 0;
        int current;
        int swapIndex;
        for(int i = 0; i < 256; i++)
        {
            current = state[i];
            // With the test key, the first pass gives 0 + 0x01 + 0 = 1, which swaps state[0] and
            // state[1]. An empty key throws here on key[0].
            swapIndex = prevIndex + key[keyIndex] + current & 0xFF;
            int swapped = state[swapIndex];
            state[swapIndex] = (byte)(current & 0xFF);
            state[i] = (byte)(swapped & 0xFF);
            keyIndex++;
            // Key bytes are reused cyclically when the key is shorter than 256 bytes.
            if(keyIndex >= key.length)
                keyIndex = 0;
            prevIndex = swapIndex;
        }
        return state;
    }
}
