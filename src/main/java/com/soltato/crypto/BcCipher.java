/*
 * Runs a BouncyCastle block engine over whole messages, adding ECB or CBC chaining and this
 * package's padding around it. The constructor fixes the name, block size and CBC as default mode;
 * doFinal reads the key, IV, mode and operation set on the Cipher base and re-initializes the
 * engine on every call.
 */
package com.soltato.crypto;

import com.soltato.jcaos.resources.Resource;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Block cipher in ECB or CBC mode with this package's padding; the block function is BouncyCastle's.
 */
abstract class BcCipher extends Cipher {
	private final BlockCipher engine;

	BcCipher(String name, BlockCipher engine) {
		this.algorithm = name;
		this.engine = engine;
		this.blocksize = engine.getBlockSize();
		this.mode = CBCmode;
	}

	KeyParameter keyParameter(byte[] key) {
		return new KeyParameter(key);
	}

	public byte[] doFinal(byte[] input) throws AlgorithmException {
		boolean enc = opmode == ENCRYPT;
		if (key == null) throw new AlgorithmException(Resource.getErrMsg_InvalidKey(algorithm));
		try {
			// Invalid key lengths make BouncyCastle throw IllegalArgumentException, which is
			// rethrown as AlgorithmException with the same message.
			engine.init(enc, keyParameter(key));
		} catch (IllegalArgumentException e) {
			throw new AlgorithmException(e.getMessage());
		}
		byte[] data = enc ? addPad(input) : input;
		if (data.length % blocksize != 0)
			throw new AlgorithmException(Resource.getErrMsg("err.invalid.block.size"));
		byte[] out = new byte[data.length];
		byte[] chain = new byte[blocksize];
		if (mode == CBCmode && iv != null) System.arraycopy(iv, 0, chain, 0, Math.min(blocksize, iv.length));
		byte[] block = new byte[blocksize];
		for (int off = 0; off < data.length; off += blocksize) {
			if (mode == CBCmode && enc) {
				for (int i = 0; i < blocksize; i++) block[i] = (byte) (data[off + i] ^ chain[i]);
				engine.processBlock(block, 0, out, off);
				System.arraycopy(out, off, chain, 0, blocksize);
			} else {
				engine.processBlock(data, off, out, off);
				if (mode == CBCmode) {
					for (int i = 0; i < blocksize; i++) out[off + i] ^= chain[i];
					// The chain takes the ciphertext block from data only after the XOR, since the
					// XOR still needs the previous block; decryption writes into out, so data
					// keeps the ciphertext.
					System.arraycopy(data, off, chain, 0, blocksize);
				}
			}
		}
		return enc ? out : removePad(out);
	}
}
