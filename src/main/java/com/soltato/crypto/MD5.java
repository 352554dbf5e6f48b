/*
 * Computes MD5 digests. init loads the four state words and clears the bit count. update collects
 * input in a 64-byte buffer and hands each full 64-byte block, from the buffer or straight from
 * the input, to transform. doFinal pads the tail, appends the bit length and returns the state as
 * 16 bytes. transform folds one block into state and then zeroes the buffer and resets offset,
 * which update and doFinal rely on. update throws until init has run, and doFinal clears that flag
 * again, so each new message needs init first.
 */
package com.soltato.crypto;

import com.soltato.util.Convert;
import com.soltato.util.Copyright;
import com.soltato.util.Util;

/*****************************************************************
	1. MD5 class implements the JCE version of the MD5 message digest
		algorithm as described in RFC 1321.

*****************************************************************/

/**
 * This class implements the JCE version of the MD5 message digest
 * algorithm as described in RFC 1321.
 */
public class MD5 implements Digest {
	private static final int[] workWords = new int[80];

	/**
	 * Total message length in bits; update adds eight per byte, and doFinal writes it
	 * little-endian into the last eight bytes of the final block.
	 */
	private long count;

	/**
	 * Starting values of the four state words, copied into state by init.
	 */
	private final int H0 = 0x67452301;
	private final int H1 = 0xefcdab89;
	private final int H2 = 0x98badcfe;
	private final int H3 = 0x10325476;
	/**
	 * Padding source of one 0x80 byte followed by zeros; doFinal copies slices of it, and a slice
	 * contains 0x80 only when it starts at index 0.
	 */
	private final byte[] PAD = {
		(byte) 0x80,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
	};

	/**
	 * The sixteen little-endian words of the block being hashed, rebuilt at the start of every
	 * transform call.
	 */
	private int[] block = new int[16];
	/**
	 * Number of bytes held in buffer, from 0 to 64; 64 means a full block waits for the next
	 * update or doFinal to transform it.
	 */
	private int offset = 0;
	private boolean isInit = false;

	/**
	 * Input bytes not yet hashed, at most one block; transform zeroes all 64 bytes after each
	 * block.
	 */
	private byte[] buffer = new byte[64];
	/**
	 * Running chaining words; transform adds each block's result into them and doFinal returns
	 * them as the digest.
	 */
	private int[] state = new int[4];

	//Creates a MD5 object.
	public MD5() {
		offset = 0;
	}

	/**
	 * Returns the copyright notice.
	 * @return Copyright notice.
	 */
	public static String copyright() {
		return Copyright.notice();
	}

	/**
	 * Returns digest of the input.
	 * @param msg The message that should be digested.
	 * @return Integrity check value of bits.
	 * @error AlgorithException if digest operation fails.
	 */
	public static byte[] digest(byte[] msg)
		throws com.soltato.crypto.AlgorithmException {
		// A new instance per call, run in the required order init, update, doFinal, so calls share
		// no state.
		MD5 md5 = new MD5();
		md5.init();
		md5.update(msg);

		return md5.doFinal();
	}

	/****************************************************************************/
	//
	//	Self test with known digest values.
	//
	/****************************************************************************/

	public static void selfTest() {
		try {

			byte[] digVal = null; //digest value
			byte[] input = null; //input
			long timer = 0;		//timer

			//Test 1
			input = "abc".getBytes();
			digVal = null;
			timer = System.currentTimeMillis();

			digVal = MD5.digest(input);

			timer = System.currentTimeMillis() - timer;

			System.out.println("time of test (1) : " + timer + " milliseconds");
			Util.dumpByteArray("abc", digVal);
			// The result is compared with the expected digest for "abc"; a mismatch prints FAIL
			// rather than throwing.
			if(Util.isEqual(digVal, Convert.toByteArray("900150983CD24FB0D6963F7D28E17F72"))) {
				System.out.println("MD5 test(1) OK.");
			} else {
				System.out.println("MD5 test(1) FAIL.");
			}

			//Test 2
			digVal = null;
			timer = System.currentTimeMillis();

			// Hashes the same 56-byte string 1000 times so the timer covers many runs; only the
			// last digest is checked, and 56 bytes exercise the two-block padding path in doFinal.
			for(int t=0; t<1000; t++)
				digVal = MD5.digest("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes());

			timer = System.currentTimeMillis() - timer;

			System.out.println("time of test (2) : " + timer + " milliseconds");
			Util.dumpByteArray("abcd...", digVal);
			if(Util.isEqual(digVal, Convert.toByteArray("8215EF0796A20BCAAAE116D3876C664A"))) {
				System.out.println("MD5 test(2) OK.");
			} else {
				System.out.println("MD5 test(2) FAIL.");
			}

			//Test 3
			input = "aaaaaaaaaa".getBytes();
			digVal = null;

			MD5 md5 = new MD5();
			md5.init();

			timer = System.currentTimeMillis();

			// 100000 updates of 10 bytes feed one million bytes through the buffer path; with
			// offset at 60, the next 10 bytes fill 4, transform the block and leave offset at 6.
			for(int t=0; t<100000; t++)  // 1000000 a's
					md5.update(input);  //10 a's

			digVal = md5.doFinal();

			timer = System.currentTimeMillis() - timer;

			System.out.println("time of test (3) : " + timer + " milliseconds");
			Util.dumpByteArray("1000000 a's", digVal);
			if(Util.isEqual(digVal, Convert.toByteArray("7707D6AE4E027C70EEA2A935C2296F21"))) {
				System.out.println("MD5 test(3) OK.");
			} else {
				System.out.println("MD5 test(3) FAIL.");
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes each word lowest byte first, so the word 0x67452301 becomes bytes 01 23 45 67; the
	 * output is four bytes per word.
	 */
	private final byte[] toByteArray(int[] words) {
		byte[] byteVal = new byte[words.length * 4];
		for(int pos=0; pos<byteVal.length; pos+=4) {
			int piMove8  = pos / 4;
			byteVal[pos]       = (byte) ( words[piMove8] & 0xff         );
     		byteVal[pos + 1] = (byte) ((words[piMove8] >>>  8 ) & 0x00ff);
			byteVal[pos + 2] = (byte) ((words[piMove8] >>> 16 ) & 0x00ff);
			byteVal[pos + 3] = (byte) ((words[piMove8] >>> 24 ) & 0x00ff);
		}
		return byteVal;
	}

	/**
	 * Completes the hash computation by performing final
	 * operations such as padding. Once doFinal has been
	 * called, the digest must re-initialized.
	 * @return Output byte array of intValue length after digest operation.
	 *         If, before calling doFinal, there has been no call to the
	 *         update method, then digest is computed on a zero length input.
	 */
	@Override
	public final byte[] doFinal() {
		// For "abc", last is 3, PAD[0..53) goes to buffer[3..56) so 0x80 follows the message
		// directly, and the count 24 lands in buffer[56].
		int last = offset;
		// padn matters only when offset is 0 at the second copy: it selects PAD[64-padn..64),
		// which is the whole PAD with its 0x80 if nothing was pending, or only zeros if the 0x80
		// already went into the previous block.
		int padn = (last > 0) ? last : 64;

		// With 56 or more pending bytes there is no room for the eight length bytes, so this block
		// is finished with 0x80 and zeros and hashed first; for 56 bytes PAD[0..8) fills
		// buffer[56..64), and for 64 bytes nothing is copied and the full block is hashed.
		if(last >= 56) {
			System.arraycopy(PAD, 0, buffer, last, 64 - last);
			transform(buffer, 0);
		}

		// transform() resets offset, so it is read again here
		if(offset > 0)
			System.arraycopy(PAD, 0, buffer, offset, 56-offset);
		else
			System.arraycopy(PAD, (64 - padn) ,buffer, offset, padn);

		// Writes the bit count little-endian into bytes 56 to 63, over the zeros copied from PAD.
		for(int i = 0; i < 8; i++) {
			buffer[i + 56] = (byte) ((count >> (i * 8)) & 0xff);
		}
		transform(buffer, 0);

		// state is left as it is; only the flag drops, so update throws until init runs again.
		isInit = false;
		return toByteArray(state);
	}

	/**
	 * Returns the intValue length of this message digest algorithm.
	 * @return intValue length of digest value.
	 */
	@Override
	public final int getLength() {
		return 16;
	}

	/**
	 * Initializes the digest state.
	 */
	@Override
	public final void init() {
		// Clearing count and offset lets a new message start empty even after an unfinished one.
		count = 0;
		offset = 0;
		state[0] = H0;
		state[1] = H1;
		state[2] = H2;
		state[3] = H3;
		isInit = true;
	}

	/**
	 * Hashes exactly 64 bytes starting at input[off]; callers pass buffer at 0 or their own array
	 * at a multiple of 64. Besides updating state, it resets offset and zeroes buffer, and the
	 * fill loop in update and the second padding copy in doFinal depend on that.
	 */
	void transform(byte[] input, int off) {
		// encode 64 bytes from input block into an array of 16 unsigned
		// integers. Assumes input block has a length of at least 64 bytes.

		int ma = state[0];
		// Working copies of the state; the block's result is added back into state only at the
		// end.
		int mb = state[1];
        int mc = state[2];
        int md = state[3];

		for(int i = 0, idx = off; i < 16; i++, idx+=4) {
			// Packs four bytes little-endian, so the "abc" block's bytes 61 62 63 80 give block[0]
			// = 0x80636261.
			block[i] = (input[idx] & 0xff) |
				((input[idx+1] & 0xff) << 8) |
				((input[idx+2] & 0xff) << 16) |
				((input[idx+3] & 0xff) << 24);
		}

	   // Round 1
		ma += (((mb & mc) | (~mb & md)) + block[0] - 680876936);
		// Each step adds a round function of the other three words, a message word and a constant,
		// rotates left by the step's shift and adds the next word. Round 1 uses (b & c) | (~b &
		// d), words 0 to 15 in order and shifts 7, 12, 17, 22.
		ma = ma << 7 | ma >>> (32 - 7);
		ma += mb;
		md += (((ma & mb) | (~ma & mc)) + block[1] - 389564586);
		md = md << 12 | md >>> (32 - 12);
		md += ma;
		mc += (((md & ma) | (~md & mb)) + block[2] + 606105819);
		mc = mc << 17 | mc >>> (32 - 17);
		mc += md;
		mb += (((mc & md) | (~mc & ma)) + block[3] - 1044525330);
		mb = mb << 22 | mb >>> (32 - 22);
		mb += mc;
		ma += (((mb & mc) | (~mb & md)) + block[4] - 176418897);
		ma = ma << 7 | ma >>> (32 - 7);
		ma += mb;
		md += (((ma & mb) | (~ma & mc)) + block[5] + 1200080426);
		md = md << 12 | md >>> (32 - 12);
		md += ma;
		mc += (((md & ma) | (~md & mb)) + block[6] - 1473231341);
		mc = mc << 17 | mc >>> (32 - 17);
		mc += md;
		mb += (((mc & md) | (~mc & ma)) + block[7] - 45705983);
		mb = mb << 22 | mb >>> (32 - 22);
		mb += mc;
		ma += (((mb & mc) | (~mb & md)) + block[8] + 1770035416);
		ma = ma << 7 | ma >>> (32 - 7);
		ma += mb;
		md += (((ma & mb) | (~ma & mc)) + block[9] - 1958414417);
		md = md << 12 | md >>> (32 - 12);
		md += ma;
		mc += (((md & ma) | (~md & mb)) + block[10] - 42063);
		mc = mc << 17 | mc >>> (32 - 17);
		mc += md;
		mb += (((mc & md) | (~mc & ma)) + block[11] - 1990404162);
		mb = mb << 22 | mb >>> (32 - 22);
		mb += mc;
		ma += (((mb & mc) | (~mb & md)) + block[12] + 1804603682);
		ma = ma << 7 | ma >>> (32 - 7);
		ma += mb;
		md += (((ma & mb) | (~ma & mc)) + block[13] - 40341101);
		md = md << 12 | md >>> (32 - 12);
		md += ma;
		mc += (((md & ma) | (~md & mb)) + block[14] - 1502002290);
		mc = mc << 17 | mc >>> (32 - 17);
		mc += md;
		mb += (((mc & md) | (~mc & ma)) + block[15] + 1236535329);
		mb = mb << 22 | mb >>> (32 - 22);
		mb += mc;

		// Round 2
		ma += (((mb & md) | (mc & ~md)) + block[1] - 165796510);
		// Round 2 uses (b & d) | (c & ~d), words starting at 1 and stepping by 5 modulo 16, and
		// shifts 5, 9, 14, 20.
		ma = ma << 5 | ma >>> (32-5);
		ma += mb;
		md += (((ma & mc) | (mb & ~mc)) + block[6] - 1069501632);
		md = md << 9 | md >>> (32-9);
		md += ma;
		mc += (((md & mb) | (ma & ~mb)) + block[11] + 643717713);
		mc = mc << 14 | mc >>> (32-14);
		mc += md;
		mb += (((mc & ma) | (md & ~ma)) + block[0] - 373897302);
		mb = mb << 20 | mb >>> (32-20);
		mb += mc;
		ma += (((mb & md) | (mc & ~md)) + block[5] - 701558691);
		ma = ma << 5 | ma >>> (32-5);
		ma += mb;
		md += (((ma & mc) | (mb & ~mc)) + block[10] + 38016083);
		md = md << 9 | md >>> (32-9);
		md += ma;
		mc += (((md & mb) | (ma & ~mb)) + block[15] - 660478335);
		mc = mc << 14 | mc >>> (32-14);
		mc += md;
		mb += (((mc & ma) | (md & ~ma)) + block[4] - 405537848);
		mb = mb << 20 | mb >>> (32-20);
		mb += mc;
		ma += (((mb & md) | (mc & ~md)) + block[9] + 568446438);
		ma = ma << 5 | ma >>> (32-5);
		ma += mb;
		md += (((ma & mc) | (mb & ~mc)) + block[14] - 1019803690);
		md = md << 9 | md >>> (32-9);
		md += ma;
		mc += (((md & mb) | (ma & ~mb)) + block[3] - 187363961);
		mc = mc << 14 | mc >>> (32-14);
		mc += md;
		mb += (((mc & ma) | (md & ~ma)) + block[8] + 1163531501);
		mb = mb << 20 | mb >>> (32-20);
		mb += mc;
		ma += (((mb & md) | (mc & ~md)) + block[13] - 1444681467);
		ma = ma << 5 | ma >>> (32-5);
		ma += mb;
		md += (((ma & mc) | (mb & ~mc)) + block[2] - 51403784);
		md = md << 9 | md >>> (32-9);
		md += ma;
		mc += (((md & mb) | (ma & ~mb)) + block[7] + 1735328473);
		mc = mc << 14 | mc >>> (32-14);
		mc += md;
		mb += (((mc & ma) | (md & ~ma)) + block[12] - 1926607734);
		mb = mb << 20 | mb >>> (32-20);
		mb += mc;

		// Round 3
		ma += ((mb ^ mc ^ md) + block[5] - 378558);
		// Round 3 uses the parity b ^ c ^ d, words starting at 5 and stepping by 3 modulo 16, and
		// shifts 4, 11, 16, 23.
		ma = ma << 4 | ma >>> (32-4);
		ma += mb;
		md += ((ma ^ mb ^ mc) + block[8] - 2022574463);
        md = md << 11 | md >>> (32-11);
		md += ma;
		mc += ((md ^ ma ^ mb) + block[11] + 1839030562);
        mc = mc << 16 | mc >>> (32-16);
        mc += md;
		mb += ((mc ^ md ^ ma) + block[14] - 35309556);
		mb = mb << 23 | mb >>> (32-23);
		mb += mc;
		ma += ((mb ^ mc ^ md) + block[1] - 1530992060);
		ma = ma << 4 | ma >>> (32-4);
		ma += mb;
		md += ((ma ^ mb ^ mc) + block[4] + 1272893353);
        md = md << 11 | md >>> (32-11);
		md += ma;
		mc += ((md ^ ma ^ mb) + block[7] - 155497632);
        mc = mc << 16 | mc >>> (32-16);
        mc += md;
		mb += ((mc ^ md ^ ma) + block[10] - 1094730640);
		mb = mb << 23 | mb >>> (32-23);
		mb += mc;
		ma += ((mb ^ mc ^ md) + block[13] + 681279174);
		ma = ma << 4 | ma >>> (32-4);
		ma += mb;
		md += ((ma ^ mb ^ mc) + block[0] - 358537222);
        md = md << 11 | md >>> (32-11);
		md += ma;
		mc += ((md ^ ma ^ mb) + block[3] - 722521979);
        mc = mc << 16 | mc >>> (32-16);
        mc += md;
		mb += ((mc ^ md ^ ma) + block[6] + 76029189);
		mb = mb << 23 | mb >>> (32-23);
		mb += mc;
		ma += ((mb ^ mc ^ md) + block[9] - 640364487);
		ma = ma << 4 | ma >>> (32-4);
		ma += mb;
		md += ((ma ^ mb ^ mc) + block[12] - 421815835);
        md = md << 11 | md >>> (32-11);
		md += ma;
		mc += ((md ^ ma ^ mb) + block[15] + 530742520);
        mc = mc << 16 | mc >>> (32-16);
        mc += md;
		mb += ((mc ^ md ^ ma) + block[2] - 995338651);
		mb = mb << 23 | mb >>> (32-23);
		mb += mc;

		// Round 4
		ma += ((mc ^ (mb | ~md)) + block[0] - 198630844);
		// Round 4 uses c ^ (b | ~d), words starting at 0 and stepping by 7 modulo 16, and shifts
		// 6, 10, 15, 21.
		ma = ma << 6 | ma >>> (32-6);
		ma += mb;
		md += ((mb ^ (ma | ~mc)) + block[7] + 1126891415);
		md = md << 10 | md >>> (32-10);
		md += ma;

		mc += ((ma ^ (md | ~mb)) + block[14] - 1416354905);
		mc = mc << 15 | mc >>> (32-15);
		mc += md;
		mb += ((md ^ (mc | ~ma)) + block[5] - 57434055);
		mb = mb << 21 | mb >>> (32-21);
		mb += mc;
		ma += ((mc ^ (mb | ~md)) + block[12] + 1700485571);
		ma = ma << 6 | ma >>> (32-6);
		ma += mb;
		md += ((mb ^ (ma | ~mc)) + block[3] - 1894986606);
		md = md << 10 | md >>> (32-10);
		md += ma;
		mc += ((ma ^ (md | ~mb)) + block[10] - 1051523);
		mc = mc << 15 | mc >>> (32-15);
		mc += md;
		mb += ((md ^ (mc | ~ma)) + block[1] - 2054922799);
		mb = mb << 21 | mb >>> (32-21);
		mb += mc;
		ma += ((mc ^ (mb | ~md)) + block[8] + 1873313359);
		ma = ma << 6 | ma >>> (32-6);
		ma += mb;
		md += ((mb ^ (ma | ~mc)) + block[15] - 30611744);
		md = md << 10 | md >>> (32-10);
		md += ma;
		mc += ((ma ^ (md | ~mb)) + block[6] - 1560198380);
		mc = mc << 15 | mc >>> (32-15);
		mc += md;
		mb += ((md ^ (mc | ~ma)) + block[13] + 1309151649);
		mb = mb << 21 | mb >>> (32-21);
		mb += mc;
		ma += ((mc ^ (mb | ~md)) + block[4] - 145523070);
		ma = ma << 6 | ma >>> (32-6);
		ma += mb;
		md += ((mb ^ (ma | ~mc)) + block[11] - 1120210379);
		md = md << 10 | md >>> (32-10);
		md += ma;
		mc += ((ma ^ (md | ~mb)) + block[2] + 718787259);
		mc = mc << 15 | mc >>> (32-15);
		mc += md;
		mb += ((md ^ (mc | ~ma)) + block[9] - 343485551);
		mb = mb << 21 | mb >>> (32-21);
		mb += mc;

		// Adding rather than replacing chains this block onto all earlier ones; int overflow wraps
		// modulo 2^32, as the sums require.
		state[0] += ma;
		state[1] += mb;
        state[2] += mc;
        state[3] += md;

        // Marks the buffer empty for every caller; when update hashes blocks straight from its
        // input, offset was already 0.
        offset = 0;
        for(int i = 0; i < 64; i++) {
        	buffer[i] = 0;
        }
	}

	/**
	 * Updates hash by a byte.
	 * @param input The input byte values.
	 * @throws AlgorithmException if update operation is fail.
	 */
	public final void update(byte input) throws AlgorithmException {
		update(new byte[] { input });
	}

	/**
	 * Updates hash by an array of bytes.
	 * @param input The input byte values.
	 * @throw AlgorithmException if update operation is fail.
	 */
	@Override
	public final void update(byte[] input) throws AlgorithmException {
		if(!isInit)
			throw new AlgorithmException("MD5 is not initialized.");
		// Null or empty input changes nothing, not even the bit count.
		if(input == null || input.length == 0)
			return;

		// Counted up front in bits; the shift by 3 multiplies the byte length by 8.
		count += ((long) input.length) << 3;

		int inputN = input.length;
		// A buffer filled by an earlier call is hashed only once more data arrives; until then
		// doFinal sees offset 64 and handles it.
		if(offset == 64) {
			transform(buffer, 0);
		}

		int idx = 0;
		// With an empty buffer and more than 64 bytes, whole blocks are hashed directly from
		// input; 150 bytes give two transforms and leave 22 bytes for the loop below.
		if(offset == 0 && input.length > 64) {
			while(inputN >= 64) {
				transform(input, idx);
				idx += 64;
				inputN -= 64;
			}
		}

		while(true) {
			// input.length - idx equals inputN here, so this branch copies the whole tail and may
			// fill the buffer to exactly 64 without hashing it.
			if((offset + inputN) <= 64) {
				System.arraycopy(input, idx, buffer, offset, (input.length - idx));
				offset += (input.length - idx);
				break;
			} else {
				// Otherwise the buffer is topped up to 64, hashed, and the loop repeats with the
				// rest, since transform has reset offset to 0.
				System.arraycopy(input, idx, buffer, offset, (64-offset));
				idx += 64 - offset;
				inputN -= 64-offset;
				transform(buffer, 0);
 			}
		}
	}
}
