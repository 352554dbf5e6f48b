package com.soltato.crypto;

import com.soltato.math.BigInteger;
import com.soltato.util.Convert;
import com.soltato.util.Copyright;
import com.soltato.util.Util;

import java.util.Random;

/**
 * public-key cryptography based on the RSA algorithm with PKCS #1 v1.5 padding. <br>
 * implemented signature algorithm list : <br>
 * SHA1withRSA <br>
 * SHA256withRSA <br>
 */
public class RSA_PKCS1 {
	private static final int ASN1_INTEGER = 0x02;
	private static final int ASN1_SEQUENCE = 0x30;

	public static final int DECRYPT_MODE = 0;
	public static final int ENCRYPT_MODE = 1;

	/**
	 * DER DigestInfo header placed in front of the raw hash when signing; its length becomes
	 * digestInfoLen.
	 */
	static byte[] SHA1_DIGEST_INFO = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14 };
	static byte[] SHA256_DIGEST_INFO = { 0x30, 0x31, 0x30, 0x0D, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20 };

	protected BigInteger bnCoefficient;
	protected BigInteger bnExponent1;
	protected BigInteger bnExponent2;
	protected BigInteger bnModulus;
	protected BigInteger bnPrime1;
	protected BigInteger bnPrime2;
	protected BigInteger bnPrivateExponent;
	protected BigInteger bnPublicExponent;

	/**
	 * Modulus length in bytes; every padded block and every ciphertext has this size.
	 */
	protected int nModLength;
	/**
	 * Header length of the element last read by getAsn1Data, relative to that element's offset.
	 */
	private int nPos;
	private int digestInfoLen = 0;

	protected Digest md = null;

	protected boolean isInitED = false;
	protected boolean isInitSV = false;

	protected boolean isEncrypt = true;
	protected boolean isSetPrivateKey = false;
	protected boolean isSetPublicKey = false;

	protected PRNG prng;
	protected Random rand;

	/**
	 * Create a new object.
	 */
	public RSA_PKCS1() {
		// Defaults to SHA-1 until getInstance selects another digest.
		this.md = new SHA1();
		this.prng = new PRNG();

		// In this class, used only to replace zero octets in the encryption padding.
		this.rand = new Random(System.currentTimeMillis());
	}

	/**
	 * Create a new object.
	 * 
	 * @param digest the hash algorithm used in signature processing
	 */
	public RSA_PKCS1(Digest digest) {
		this.md = digest;
		this.prng = new PRNG();

		this.rand = new Random(System.currentTimeMillis());
	}

	/**
	 * Remove the padding octets of the decrypted data.
	 * 
	 * @param data
	 *            decrypted data
	 * @return data without padding octets
	 * @throws AlgorithmException
	 */
	private byte[] checkPkcs1pad(byte[] data, byte blockType)
			throws AlgorithmException {
		int index;
		byte[] buffer = null;

		// BigInteger.toByteArray drops the leading 0x00 octet of the padded block, and the block
		// type is below 0x80, so no sign byte is added. A valid block is therefore exactly
		// nModLength - 1 bytes, with the block type first.
		if (data.length != (this.nModLength - 1)
				|| data[0] != blockType) {
			throw new AlgorithmException("Invalid block type");
		}

		if (blockType == 1) {
			index = 1;
			while (index < data.length && data[index] == (byte) 0xFF) {
				index++;
			}

			// index - 1 counts the 0xFF octets. At least 8 are required, and they must end in a
			// 0x00 separator.
			if (index >= data.length || data[index] != 0 || index - 1 < 8) {
				throw new AlgorithmException("Invalid padding");
			}
		} else {
			// Block type 2 padding octets are nonzero, so the first zero found marks the end of
			// the padding.
			index = 2;
			while (index < data.length && data[index] != 0) {
				index++;
			}
		}

		// Step over the zero separator. If nothing follows it, the payload is empty and decryption
		// is reported as failed.
		index++;

		if (index < data.length) {
			buffer = new byte[data.length - index];
			System.arraycopy(data, index, buffer, 0, buffer.length);
		} else {
			throw new AlgorithmException("Decryption fail");
		}

		return buffer;
	}

	/**
	 * Return a copyright message string.
	 * 
	 * @return a copyright message string.
	 */
	public static String copyright() {
		return Copyright.notice();
	}

	/**
	 * Complete the digest.
	 * 
	 * @return the result of digest.
	 */
	private byte[] doFinalDigest() {
		return this.md.doFinal();
	}

	/**
	 * Verify if the type of the ASN.1 tag is correct.
	 * 
	 * @param data
	 *            ASN.1 data
	 * @param offset
	 *            position
	 * @param type
	 *            ASN.1 tag type
	 * 
	 * @return the length of the ASN.1 data
	 * @throws AlgorithmException
	 */
	private final int getAsn1Data(byte[] data, int offset, int type)
			throws AlgorithmException {
		int len = 0;
		int i, j;

		// Reads a DER tag and length. For the header 30 82 02 5E, the long form gives tagLen 2,
		// len 0x025E = 606 and nPos 4.
		if (data[offset + 0] == (byte) type) {
			if ((data[offset + 1] & 0x80) != 0) {
				int tagLen = (data[offset + 1] & 0x7F);
				for (i = 2, j = 0; j < tagLen; i++, j++) {
					len = (len << 8) | (0xff & data[i + offset]);
				}
			} else {
				len = (data[offset + 1] & 0x7F);
				i = 2;
			}
		} else {
			throw new AlgorithmException("Invalid ASN.1 type");
		}

		// nPos is the header size relative to offset, not an absolute index, so callers add it to
		// their own position.
		this.nPos = i;

		return len;
	}

	/**
	 * Decrypts the given ciphertext, encrypted with the operation corresponding
	 * to the private key.
	 * 
	 * @param data
	 *            ciphertext
	 * 
	 * @return the plaintext
	 * @throws AlgorithmException
	 */
	private final byte[] privateDecrypt(byte[] data) throws AlgorithmException {
		byte[] res = null;

		if (data.length > this.nModLength)
			throw new AlgorithmException("Ciphertext too long");
		BigInteger m = new BigInteger(1, data);

		// The CRT path is taken whenever the CRT exponents were parsed, and setPrivateKey always
		// parses them.
		if (this.bnExponent1 != null) {
			res = modPowCRT(m).toByteArray();
		} else {
			res = m.modPow(this.bnPrivateExponent, this.bnModulus).toByteArray();
		}

		// Block type 2 marks encryption padding; a block of type 1 is rejected here.
		res = checkPkcs1pad(res, (byte) 2);
		return res;
	}

	/**
	 * Encrypts the given plaintext, using the private key.
	 * 
	 * @param data
	 *            plaintext
	 * 
	 * @return the ciphertext
	 * @throws AlgorithmException
	 */
	private final byte[] privateEncrypt(byte[] data) throws AlgorithmException {
		int i, n, j;

		BigInteger m = new BigInteger(1, setPkcs1pad(data, (byte) 1));
		byte[] buffer = null;
		byte[] result = new byte[this.nModLength];

		if (this.bnExponent1 != null) {
			buffer = (modPowCRT(m)).toByteArray();
		} else {
			buffer = m.modPow(this.bnPrivateExponent, this.bnModulus).toByteArray();
		}

		// toByteArray may add a leading 0x00 sign byte or return fewer bytes than the modulus.
		// Leading zero bytes are skipped, and j counts the bytes that remain.
		for (n = 0, i = 0, j = buffer.length; buffer[i] == 0; i++, j--) {
			n++;
		}

		// A value still longer than the modulus cannot fit the output block.
		if ((this.nModLength - j) < 0) {
			throw new AlgorithmException("Encryption fail");
		}

		// Right-align the value in a modulus-sized block so the zero-filled front supplies any
		// leading zeros. For a 128-byte modulus and a 126-byte value, copying starts at offset 2.
		System.arraycopy(buffer, n, result, this.nModLength - j, j);

		return result;
	}

	/**
	 * Decrypts the given ciphertext, encrypted with the operation corresponding
	 * to the public key.
	 * 
	 * @param data
	 *            ciphertext
	 * 
	 * @return the plaintext
	 * @throws AlgorithmException
	 */
	private final byte[] publicDecrypt(byte[] data) throws AlgorithmException {
		byte[] res = null;

		if (data.length > this.nModLength) {
			throw new AlgorithmException("Ciphertext too long");
		}

		BigInteger m = new BigInteger(1, data);

		res = m.modPow(this.bnPublicExponent, this.bnModulus).toByteArray();
		res = checkPkcs1pad(res, (byte) 1);

		return res;
	}

	/**
	 * Encrypts the given plaintext, using the public key.
	 * 
	 * @param data
	 *            plaintext
	 * 
	 * @return the ciphertext
	 * @throws AlgorithmException
	 */
	private byte[] publicEncrypt(byte[] data) throws AlgorithmException {
		int i, n, j;

		BigInteger m = new BigInteger(1, setPkcs1pad(data, (byte) 2));

		byte[] buffer = m.modPow(this.bnPublicExponent, this.bnModulus).toByteArray();
		byte[] result = new byte[this.nModLength];

		// Same normalization as in privateEncrypt: skip leading zero bytes and right-align the
		// value in nModLength bytes.
		for (n = 0, i = 0, j = buffer.length; buffer[i] == 0; i++, j--) {
			n++;
		}

		if ((this.nModLength - j) < 0) {
			throw new AlgorithmException("Encryption fail");
		}

		System.arraycopy(buffer, n, result, this.nModLength - j, j);
		return result;
	}

	/**
	 * Self-test of encryption, decryption, signing and verification.
	 */
	public static void selfTest() {
		// Round trip with a 1024-bit key pair: encrypt with the public key and decrypt with the
		// private key, then sign with SHA-256 and verify.
		RSA_PKCS1 rsa = new RSA_PKCS1();

		byte[] plainText = { 'a', 'b', 'c' };
		byte[] publicKey = Convert
				.toByteArray("30818902818100bd38c1dffa33eed140cc9dc05ea34658ef8ec4eb68b0d8f90cb71b97ab3aaa747c4af7efb92c9984f887ec5111b71ae9d7b7fb57b6816754a1f4fb9a90b6e605d9bf5f4ebcc05c5746796830849ff0ecc6ee12584964a1b16311c83bd45c48c507e1e3f0e41e0067eecd9caaf23105c0c284b1baf5d4d899b00a2cb76ba8dd130203010001");
		byte[] privateKey = Convert
				.toByteArray("3082025e02010002818100bd38c1dffa33eed140cc9dc05ea34658ef8ec4eb68b0d8f90cb71b97ab3aaa747c4af7efb92c9984f887ec5111b71ae9d7b7fb57b6816754a1f4fb9a90b6e605d9bf5f4ebcc05c5746796830849ff0ecc6ee12584964a1b16311c83bd45c48c507e1e3f0e41e0067eecd9caaf23105c0c284b1baf5d4d899b00a2cb76ba8dd13020301000102818100972213300b0e99cc06bea7ad33a9a3917b5d840926a841d4c2042a84bc9df1f172290ad92d04e365a280260f2660229dedcfa4700d74540cf402d1474618dfa521d0462e413d846a614e760c282d01c82d780a1f0b13244cb8708d9bbf8ccbde395301bebe95123051fe11176f6aa909a171b7d602afa7e513c5900fe38bca91024100ef5c8bb1178d00ca303c493a415033afe8c227640a9c3787ac92824501f3a5aad32de6e57710404ff557473275d698754e504f4a76bf8a1e828b37ae376ee55b024100ca5ff8744ec285cfc1ddcbc3b297916e7666af8351d4ba3ba5e96513ad046811464ee7589bb9d40a65ae217252320eb56332bd6a8fc08b5267fad66ede109ca9024100a4fe3f10707272a3ec81f1dc251f5ab19c19113c05904f3ac77b2a2ed53c94eadeacda673c1e48a6953077545223fd6d86f116e6f659eba4424a22b485637cd702405dc7ef78e66e9a57d67d13ca125ece9423e61dfb7ad65b9efc9995af7284123dbf191d78206212f2e67fb51c271eef55fb2c2e3ecd72ea9d3b76301c9c6792510241008beb3aff81c3d1ca79df691d3b73e9b82aca97add377c81c2e0e8841e0329bc3d6f21ef1e4b430890f11d6d3eceb644800efbfc4ea259ae72cfc9c46e0cfdbf9");

		Util.dumpByteArray("plainText", plainText);

		try {
			BigInteger p = new BigInteger("CB7D849A01D9CE7872340C7FD25B82694AC58B362C5096167C1639DDECB39924A5DB565399A6028AA0100BAE03962B80978D1CF8DEC005D9E0754CA503E492B72F119137B749D320EFFBAF9F62AA2B39BE0EF23F1542AED45A93FB0223DF7BFD2C06C788FC396885C2FA39B8EA0E119789CEE5858C6E0BCF8BBBEF56B4B15EC7", 16);
			BigInteger q = new BigInteger("C9E9F28AECCD25207F593879EAB9AB98E301C990280273433C040425FA4113C539DF71025B5F372E26C2788EC77C173808D3FC29C887DA52CB15AB279F7C1CD0C42575A9BAFA98629E7ABE944B76E8ED845B5BB9656B9ECF2A7994CAA5518FA238E14FA4A34DD33628442E9023FE11D956A726D25A8BC9D5AE7284026637FD7D", 16);
			BigInteger e = new BigInteger("010001", 16);
			BigInteger n = new BigInteger("A07F8325B0DD8A6283FF43A8748BE7DCEDEA0CB988481FE3B19F8AE6D3D62CA039D75DB35DA69533A33C3EC7D83CFEB196C868DE8EEB2302C17037C35F8FFBE54A71F600D8E8F1D5B4E58B3F67687E9A897A7F7DDB5A60BCEBB946C902B133EECC18A94299E9039F00782476305B895D87B0F27AB2761A2F613BA75B6F349EF05FF89BB2C24A94EE89FDA1F54E5DC13AAB6B43ACF1E9BD8F135AEFDD416A1B548BD0675FD132CA9767DD5FEE7A451B0F48F52E3E557B92417C97A964FAD924B11FC0E7368AF74F676E61346F7AC8F0D8FFD3FA19BCE11B30FD42AC1BD4DE244CF57FB68FFDB2541E28B9DFA9AD4C5254F01F1C4318047C0042CB65562C06F22B", 16);

			BigInteger dp = new BigInteger("4E906C91B82492178C5699776DE9884BC0D85777406B51D4E2FF5E7E8486AC1C9883C075CB2B7E90A2E09C38B63491563C2189181CACA45C3675688E860A54BB563837BC0D71E5E37F23F80846E5C347817189D4015A99CD10B4869E61E77D2CF11247547743B5469173BE216EA57835E4F4AC957C234CC911972262A32A867C0C8384F9B9F638C4CE147EA794640AD0D5CBB7E7828FA1521703B1AB5C58EC7E621349DE59BDA2532050D0DF070C6412F37D5D61C9E1BB53EE4B00EA3A331862D9CEFA159DBBFFCAEDB29E6BEA4FE73BC824E0A1FD262231947CA70958855875A9B856C84FA157D3CB15D387641D067713E56589F2DD2C36969E40E4688AEB75", 16);
			dp.mod(p.subtract(BigInteger.ONE));

			Util.dumpByteArray("dmq1", dp.mod(q.subtract(BigInteger.ONE)).toByteArray());

			// init is called again before decrypting because doFinal clears the state.
			rsa.init(ENCRYPT_MODE, publicKey);

			long time1 = System.currentTimeMillis();

			System.out.println("\nEncryption Test\n");

			byte[] cipherText = rsa.doFinal(plainText);

			// time is printed in milliseconds.
			long time2 = System.currentTimeMillis();
			System.out.println("time of encrypt : " + (time2 - time1) + " milliseconds");

			Util.dumpByteArray("cipherText", cipherText);

			rsa.init(DECRYPT_MODE, privateKey);

			byte[] decryptedText = rsa.doFinal(cipherText);

			Util.dumpByteArray("decryptedText", decryptedText);

			if (decryptedText.length == 3 && (decryptedText[0] == 'a') && (decryptedText[1] == 'b') && (decryptedText[2] == 'c')) {
				System.out.println("RSA_PKCS1 test OK.\n");
			} else {
				System.out.println("RSA_PKCS1 test FAIL.\n");
			}

			System.out.println("\nSign Test\n");
			rsa.getInstance("SHA256WithRSA");

			rsa.initSign(privateKey);
			time1 = System.currentTimeMillis();

			rsa.update(plainText);

			byte[] sign = rsa.sign();

			// time is printed in milliseconds.
			time2 = System.currentTimeMillis();
			System.out.println("time of sign : " + (time2 - time1) + " milliseconds");

			Util.dumpByteArray("sign", sign);

			rsa.initVerify(publicKey);
			rsa.update(plainText);

			if (rsa.verify(sign)) {
				System.out.println("RSA_PKCS1 Sign test OK.");
			} else {
				System.out.println("RSA_PKCS1 Sign test FAIL.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add the padding octets to the plaintext.
	 * 
	 * @param data
	 *            plaintext
	 * @throws AlgorithmException
	 */
	private byte[] setPkcs1pad(byte[] data, byte blockType)
			throws AlgorithmException {
		byte[] buffer = new byte[this.nModLength];
		byte[] padding = null;

		// Three fixed octets (00, block type, separator) plus at least 8 padding octets leave
		// nModLength - 11 bytes for data, e.g. 117 for a 128-byte modulus.
		if (data.length > this.nModLength - 11) {
			throw new AlgorithmException("Message too long");
		}

		// buffer[0] and the separator at data_len + 2 keep the zeros from array creation; only the
		// block type is written.
		buffer[1] = blockType;

		// Padding fills all space left after the three fixed octets and the data. With a 128-byte
		// modulus and three data bytes, data_len is 128 - 3 - 3 = 122 and the data starts at
		// offset 125.
		int data_len = this.nModLength - 3 - data.length;
		int i, j;

		switch (blockType) {
		case 2:
			padding = this.prng.getRand("setPaddingString".getBytes(),
					data_len);

			for (i = 0; i < data_len; i++) {
				// A zero padding octet would be read as the separator when unpadding, so zero
				// bytes are redrawn until nonzero.
				while (padding[i] == 0) {
					padding[i] = (byte) (this.rand.nextInt() & 0xff);
				}
			}
			break;
		case 1:
			padding = new byte[data_len];
			for (i = 0; i < data_len; i++) {
				padding[i] = (byte) 0xFF;
			}
			break;
		default:
			throw new AlgorithmException("Invalid block type");
		}

		System.arraycopy(padding, 0, buffer, 2, data_len);

		j = data_len + 3;
		System.arraycopy(data, 0, buffer, j, data.length);

		return buffer;
	}

	/**
	 * Extract a private key from the given ASN.1 data.
	 * 
	 * @param data
	 *            ASN.1 data
	 * @throws AlgorithmException
	 */
	private void setPrivateKey(byte[] data) throws AlgorithmException {
		// Fields are read strictly in PKCS #1 RSAPrivateKey order, and each element must directly
		// follow the previous one.
		int len = 0, from = 0;
		byte[] buffer = null;

		// The outer SEQUENCE must cover the input exactly; trailing or missing bytes are rejected.
		len = getAsn1Data(data, 0, ASN1_SEQUENCE);
		from = this.nPos;

		if (from + len != data.length) {
			throw new AlgorithmException("Invalid ASN.1 data");
		}

		// version
		len = getAsn1Data(data, from, ASN1_INTEGER);
		// The version is skipped; nothing reads its value.
		from += (this.nPos + len);

		// modulus
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		// The sign-magnitude constructor below ignores a leading 0x00 sign octet in the INTEGER
		// content.
		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnModulus = new BigInteger(1, buffer);
		// Modulus size in bytes, rounded up. A 1024-bit modulus stored as 129 content bytes with
		// its sign octet gives 128.
		this.nModLength = (this.bnModulus.bitLength() + 7) / 8;

		from += len;

		// public exponent
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnPublicExponent = new BigInteger(1, buffer);
		from += len;

		// private exponent
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnPrivateExponent = new BigInteger(1, buffer);
		from += len;

		// prime1
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnPrime1 = new BigInteger(1, buffer);
		from += len;

		// prime2
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnPrime2 = new BigInteger(1, buffer);
		from += len;

		// exponent1
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnExponent1 = new BigInteger(1, buffer);
		from += len;

		// exponent2
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnExponent2 = new BigInteger(1, buffer);
		from += len;

		// coefficient
		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnCoefficient = new BigInteger(1, buffer);

		this.isSetPrivateKey = true;
	}

	/**
	 * Extract a public key from the given ASN.1 data.
	 * 
	 * @param data
	 *            ASN.1 data
	 * @throws AlgorithmException
	 */
	private void setPublicKey(byte[] data) throws AlgorithmException {
		// Expects a PKCS #1 RSAPublicKey: a SEQUENCE holding only the modulus and the public
		// exponent.
		int len = 0, from = 0;
		byte[] buffer = null;

		len = getAsn1Data(data, 0, ASN1_SEQUENCE);
		from = this.nPos;

		if (from + len != data.length) {
			throw new AlgorithmException("Invalid ASN.1 data");
		}

		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnModulus = new BigInteger(1, buffer);
		this.nModLength = (this.bnModulus.bitLength() + 7) / 8;

		from += len;

		len = getAsn1Data(data, from, ASN1_INTEGER);
		from += this.nPos;

		buffer = new byte[len];
		System.arraycopy(data, from, buffer, 0, len);

		this.bnPublicExponent = new BigInteger(1, buffer);
		this.isSetPublicKey = true;
	}

	/**
	 * Complete the encryption or decryption.
	 * 
	 * @param data
	 *            plaintext or ciphertext
	 * 
	 * @return ciphertext or decrypted text
	 * @throws AlgorithmException
	 */
	public byte[] doFinal(byte[] data) throws AlgorithmException {
		byte[] res = null;

		if (!this.isInitED) {
			throw new AlgorithmException("RSA-Encryption is not initialized.");
		}

		if (this.isEncrypt && !this.isSetPublicKey) {
			throw new AlgorithmException("PublicKey is not set.");
		} else if (!this.isEncrypt && !this.isSetPrivateKey) {
			throw new AlgorithmException("PrivateKey is not set.");
		}

		if (this.isEncrypt) {
			res = publicEncrypt(data);
		} else if (!this.isEncrypt) {
			// Together with the size check in privateDecrypt, a non-empty input must be exactly
			// one nModLength block.
			if (data.length % this.nModLength != 0) {
				throw new AlgorithmException("Invalid encrypted data.");
			} else {
				res = privateDecrypt(data);
			}
		}

		// State is cleared after every call, so each init allows a single doFinal. The key fields
		// keep their values.
		this.isSetPrivateKey = false;
		this.isSetPublicKey = false;
		this.isInitED = false;

		return res;
	}

	/**
	 * Selects the digest algorithm used for signing and verification.
	 * 
	 * @param algorithm
	 *            signature algorithm name
	 * 
	 * @throws AlgorithmException
	 */
	public final void getInstance(String algorithm) throws AlgorithmException {
		// The digest object is replaced, so call this before initSign or initVerify. Selecting it
		// afterwards discards the digest that was initialized and updated.
		if (algorithm.equals("SHA1WithRSA")) {
			this.md = new SHA1();
		} else if (algorithm.equals("SHA256WithRSA")) {
			this.md = new SHA256();
		} else {
			throw new AlgorithmException("No such algorithm.");
		}

	}

	/**
	 * Intialize this object for encryption or decryption
	 * 
	 * @param opmode
	 *            operation mode
	 * @param key
	 *            asn1 encoded key value
	 * @throws AlgorithmException
	 */
	public final void init(int opmode, byte[] key) throws AlgorithmException {
		// Any other opmode leaves the previous mode in place.
		if (opmode == ENCRYPT_MODE)
			this.isEncrypt = true;
		else if (opmode == DECRYPT_MODE)
			this.isEncrypt = false;

		try {
			if (this.isEncrypt) {
				setPublicKey(key);
			} else {
				setPrivateKey(key);
			}
		} catch (Exception e) {
			// Every key parsing failure, including out-of-range reads on malformed input, becomes
			// this one exception.
			throw new AlgorithmException("Invalid Key");
		}
		this.isInitED = true;
	}

	/**
	 * Intialize this Signature object.
	 * 
	 * @param privateKey
	 *            asn1 encoded private key
	 * @throws AlgorithmException
	 */
	public final void initSign(byte[] privateKey) throws AlgorithmException {
		try {
			setPrivateKey(privateKey);
		} catch (Exception e) {
			throw new AlgorithmException("Invalid PrivateKey");
		}

		// Resets the digest, discarding any data passed to update earlier.
		this.md.init();

		this.isInitSV = true;
	}

	/**
	 * Intialize this Signature object.
	 * 
	 * @param publicKey
	 *            asn1 encoded public key value
	 * @throws AlgorithmException
	 */
	public final void initVerify(byte[] publicKey) throws AlgorithmException {
		try {
			setPublicKey(publicKey);
		} catch (Exception e) {
			throw new AlgorithmException("Invalid PublicKey");
		}

		this.md.init();

		this.isInitSV = true;
	}

	/**
	 * Modulus exponentiation using Chinese Remainder Theorem
	 * 
	 * @param m
	 *            the base
	 * @return m raised to the private exponent modulo the modulus
	 */
	protected BigInteger modPowCRT(BigInteger m) {
		BigInteger m1, m2, h;

		// Two half-size exponentiations replace one full-size exponentiation with the private
		// exponent.
		m1 = m.modPow(this.bnExponent1, this.bnPrime1);
		m2 = m.modPow(this.bnExponent2, this.bnPrime2);

		// Garner recombination: with h = coefficient * (m1 - m2) mod prime1, the result h * prime2
		// + m2 agrees with m1 mod prime1 and with m2 mod prime2. This holds only if coefficient is
		// the inverse of prime2 modulo prime1.
		h = m1.add(this.bnPrime1).subtract(m2).multiply(this.bnCoefficient)
				.mod(this.bnPrime1);

		return h.multiply(this.bnPrime2).add(m2);
	}

	/**
	 * Sign the value of digest operation. RSASSA-PKCS1-v1_5
	 * <br>
	 * 
	 * @return the signature.
	 * @throws AlgorithmException
	 */
	public byte[] sign() throws AlgorithmException {
		byte[] buffer = null;

		if (this.md instanceof SHA1) {
			// The signed block is the DigestInfo header followed by the hash: 15 + 20 = 35 bytes
			// for SHA-1, and 19 + 32 = 51 for SHA-256.
			buffer = new byte[SHA1_DIGEST_INFO.length
					+ this.md.getLength()];
			System.arraycopy(SHA1_DIGEST_INFO, 0, buffer, 0,
					SHA1_DIGEST_INFO.length);

			this.digestInfoLen = SHA1_DIGEST_INFO.length;
		} else if (this.md instanceof SHA256) {
			buffer = new byte[SHA256_DIGEST_INFO.length
					+ this.md.getLength()];
			System.arraycopy(SHA256_DIGEST_INFO, 0, buffer, 0,
					SHA256_DIGEST_INFO.length);

			this.digestInfoLen = SHA256_DIGEST_INFO.length;
		}
		System.arraycopy(doFinalDigest(), 0, buffer, this.digestInfoLen,
				this.md.getLength());

		// One signature per initSign; update is rejected until the object is initialized again.
		this.isInitSV = false;

		return privateEncrypt(buffer);
	}

	/**
	 * Update the bytes to be digested.
	 * 
	 * @param buffer
	 *            the data to be digested
	 * @throws AlgorithmException
	 */
	public final void update(byte[] buffer) throws AlgorithmException {
		if (!this.isInitSV) {
			throw new AlgorithmException("RSA-Signature is not initialized.");
		}

		this.md.update(buffer);
	}

	/**
	 * Verify the value of digest operation. RSASSA-PKCS1-v1_5
	 * <br>
	 * 
	 * @param signature
	 *            the signature to be verified
	 * @return true if signature is verified correctly.
	 * @throws AlgorithmException
	 */
	public boolean verify(byte[] signature) throws AlgorithmException {
		boolean retv = true;
		byte[] messageDigest = null;

		// Unpadding requires block type 1, so a block padded for encryption is rejected as a
		// signature.
		byte[] DigestInfo = publicDecrypt(signature);
		// Finishes the hash of all data passed to update since initVerify.
		messageDigest = doFinalDigest();

		byte[] prefix = null;

		if (this.md instanceof SHA1) {
			prefix = SHA1_DIGEST_INFO;
			this.digestInfoLen = SHA1_DIGEST_INFO.length;
		} else if (this.md instanceof SHA256) {
			prefix = SHA256_DIGEST_INFO;
			this.digestInfoLen = SHA256_DIGEST_INFO.length;
		}

		// The decrypted block must be exactly header plus hash long, so extra or missing bytes
		// fail before any comparison.
		if (messageDigest.length == DigestInfo.length - this.digestInfoLen) {
			if (prefix != null) {
				for (int i = 0; i < prefix.length; i++) {
					if (DigestInfo[i] != prefix[i]) {
						retv = false;
						break;
					}
				}
			}
			for (int i = 0; retv && i < this.md.getLength(); i++) {
				if (DigestInfo[i + this.digestInfoLen] != messageDigest[i]) {
					retv = false;
					break;
				}
			}
		} else {
			retv = false;
		}

		// As with sign, update needs a new initVerify after this.
		this.isInitSV = false;
		return retv;
	}
}
