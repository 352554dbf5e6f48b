package com.soltato.crypto;

import java.security.SecureRandom;

import com.soltato.math.BigInteger;
import com.soltato.util.Convert;
import com.soltato.util.Copyright;
import com.soltato.util.Util;

/**
 * Implements the KCDSA algorithm.
 * <ul>
 * <li> with SHA-1 or SHA-256
 * </ul>
 *
 * <p>
 * <pre>
 * <font color="green">
 *
 * // generate key pair (domain parameter generation)
 * // ...
 *
 * byte[] message = null;
 * byte[] privateKeyData = null;
 * byte[] publicKeyData = null;
 *
 * try {
 *     KCDSA kcdsa = new KCDSA();
 *
 *     // Sign test
 *     kcdsa.initSign(privateKeyData);
 *     kcdsa.update(message);
 *     byte[] signature = kcdsa.sign();
 *
 *     // Verify test
 *     kcdsa.initVerify(publicKeyData);
 *     kcdsa.update(message);
 *     boolean gulp = kcdsa.verify(signature);
 *
 *     System.out.println((gulp == true) ? "Succeed" : "Failed");
 * } catch(Exception e) {
 *     e.printStackTrace();
 * }
 *
 * </font></pre>
 *
 */
public class KCDSA {
  /* DER Type of ASN.1 */
  private static final int ASN1_SEQUENCE = 0x30;
  private static final int ASN1_INTEGER = 0x02;
  private static final int ASN1_BITSTRING = 0x03;

  /* public value and private value */
  private BigInteger bnPublic;
  private BigInteger bnPrivate;

  /* prime1, prime2 and generator */
  private BigInteger bnPrime1;
  private BigInteger bnPrime2;
  private BigInteger bnGenerator;

  private int nModLength;
  private int nPos;

  // MessageDigest object
  Digest md;

  // is initialized?
  private boolean isInit = false;

  // random number generator
  private PRNG prng;

  // random source for the per-signature value k
  private final SecureRandom random = new SecureRandom();

  // whether the private key is set
  private boolean isSetPrivateKey;

  // whether the public key is set
  private boolean isSetPublicKey;

  /**
   * The default constructor with SHA1.
   *
   */
  public KCDSA() {
    md = new SHA1();
    this.prng = new PRNG();
    isSetPrivateKey = isSetPublicKey = false;
  }

  /**
   * Creates an instance using the given digest.
   *
   */
  public KCDSA(Digest md) {
    this.md = md;

    this.prng = new PRNG();
    isSetPrivateKey = isSetPublicKey = false;
  }

  /**
   * Copyright
   *
   */
  public static String copyright() {
    return Copyright.notice();
  }

  /**
   * parse an ASN.1 data
   *
   */
  private final int getAsn1Data(byte[] b, int nOffset, int nType) throws AlgorithmException {
    int nContentLen = 0;
    int nLenLen = 0;
    int nPt = 2;

    if (b[nOffset + 0] != (byte) nType)
      throw new AlgorithmException("Invalid ASN.1 type");

    if ((b[nOffset + 1] & 0x80) != 0x00) {
      int nByte = b[nOffset + 1] & 0x7F;

      for (int i = 0; i < nByte; i++, nPt++)
        nContentLen = (nContentLen << 8) | (b[nPt + nOffset] & 0xFF);
    } else {
      nContentLen = b[nOffset + 1] & 0x7F;
      nPt = 2;
    }
    nPos = nPt;

    return nContentLen;
  }

  /**
   * Initialize digest object
   *
   */
  private void initDigest() throws AlgorithmException {
    byte[] tmp = new byte[64]; // 512bit
    int keyLen = bnPublic.toByteArray().length;

    if (keyLen >= tmp.length)
      System.arraycopy(bnPublic.toByteArray(), keyLen - tmp.length, tmp, 0, tmp.length);
    else
      System.arraycopy(bnPublic.toByteArray(), 0, tmp, tmp.length - keyLen, keyLen);

    md.init();
    md.update(tmp);
  }

  /**
   * KCDSA self test
   *
   */
  public static void selfTest() {
    KCDSA ksd = new KCDSA(new SHA256());

    byte[] jancken = {(byte) 0x61, (byte) 0x62, (byte) 0x63};
    byte[] message = jancken;
    byte[] privateKey = Convert.toByteArray("308201b802818100940f2886f849956805be4d218f44e146c8fe8d85b71d3f4ab4c946d85a39143c4a8b123af24d405e223fddd0e2cf6d1798ac3e06fc28f900f7708d1b56f7f37730935d41fa11ae8ef49fd25861fd89f88df46b5bd344993866118db7a627dabf26e04fea4aa3da7d556223491a922aee9fdb1d2a8091324ee3ee9ea2aae3101cbda0a63917c94af069bedd75bb62a336b05b3874e978546275d9a1df5ecd728b9d31da2eeeeade389bad2e63cfde4c656c7c2553235b2051cfbff19b329bde2be2af9fde56974360428ec5756e48d4de0da79132c2906372234dac477d5d653009522793c77b2fa95ac685e082631257d1b5ca8410dc535889ce3eec8562e96384341bd12686321ffb1261d11803506c263a54b5d0905201fa2adf61f87084cb175771ad63a0fa31c81e66c78dae62f748b27e5efd06346ad421610979e78985f0272847215a339f0e3e3ba6a49a534acb3883a6b0e2eb12d4a10bbafaf333ab1fc1f705ac3a19a78c2611a1d7e568496e7cd8a2cbd7b4fbf352437f081511f3a8d18366c83686bf742aa22f26b7bae2ca3fc67cdda74aa0ca93372a9caaf9a1b577c86f327239e7327cb3d0c2381ac69a53d2ae");
    byte[] publicKey = Convert.toByteArray("308201a202818100940f2886f849956805be4d218f448ab5aa0877beb6a54c783676dcca03aae5f9ff6de10b13c0c30902053910a333d6c07a7a1652ffd3ff7576f8c1943f42950b968b889a31cef1184d1d17fde6a54b03c303155d4e3b7eaa4ed8605388c2a94ebd824cb0d0fba7f6c8583daad73e5e07ec4198a7f8499daf04474d590460cda3021500f16ef4500e045f30ca486848b02e9a0ebdbcb44b028181008c7c44bbcf8c1cd086c7be59f4aa45e07e53c34303e7bbee8e6006729ef2ff7728e693afb66f00ce7dcdad5f5ba1d4b9d93b03553d2f2cecf34ec084a8f5fc6ef44c3119bec4baff8fa989af3e87034dfd61e4e9ceab6331d628478244795924c25781ecf0f8ee5ce8118b8f69a321ccfec99629c067f9ba3225282abcf2e32a028180539bef4901d7199c9ad3fcaf164aa30c8816b0c712d6119adcf353d0ead1159073c4d4eb56c3ae5727d542ae04ca39d2138ef3117546da9f2b7f7f2cac4abafc067eac0fc03420b277dd3cce3627ff53e66c2533b4ec8f99f6ecc16403754067f7d9b01ad1a35349156cfd0b7072f68e2ba38094912755fd3144a53f6a72e39d");

    Util.dumpByteArray("plainText", message);
    try {
      ksd.initSign(privateKey);
      System.out.println("\nSign Test\n");
      long stime = System.currentTimeMillis();
      ksd.update(message);
      byte[] signature = ksd.sign();
      long etime = System.currentTimeMillis();
      System.out.println("time of sign : " + (etime - stime) + " milliseconds");
      Util.dumpByteArray("sign", signature);

      ksd.initVerify(publicKey);
      ksd.update(message);
      if (ksd.verify(signature))
        System.out.println("KCDSA Sign test OK.");
      else
        System.out.println("KCDSA Sign test FAIL.");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * set the private key value
   *
   */
  private void setPrivateKey(byte[] b) throws AlgorithmException {
    int nBufPos = 0;
    int nLen = 0;

    nLen = getAsn1Data(b, nBufPos, ASN1_SEQUENCE);
    nBufPos += nPos;

    if ((nLen + nBufPos) != b.length)
      throw new AlgorithmException("Invalid ASN.1 data");

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    byte[] tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);

    bnPrime1 = new BigInteger(1, tmp); // p, prime
    nModLength = (bnPrime1.bitLength() + 7) / 8;
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);
    bnPrime2 = new BigInteger(1, tmp); // q, prime
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);
    bnGenerator = new BigInteger(1, tmp); // g, generator
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);
    bnPrivate = new BigInteger(1, tmp); // x
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);
    bnPublic = new BigInteger(1, tmp); // y, public value

    isSetPrivateKey = true;
  }

  /**
   * set the public key value
   *
   */
  private void setPublicKey(byte[] b) throws AlgorithmException {
    int nBufPos = 0;
    int nLen = 0;

    nLen = getAsn1Data(b, nBufPos, ASN1_SEQUENCE);
    nBufPos += nPos;

    if ((nLen + nBufPos) != b.length)
      throw new AlgorithmException("Invalid ASN.1 data");

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    byte[] tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);

    bnPrime1 = new BigInteger(1, tmp); // p, prime
    nModLength = (bnPrime1.bitLength() + 7) / 8;
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);
    bnPrime2 = new BigInteger(1, tmp); // q, prime
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);
    bnGenerator = new BigInteger(1, tmp); // g, generator
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;

    tmp = new byte[nLen];
    System.arraycopy(b, nBufPos, tmp, 0, nLen);
    bnPublic = new BigInteger(1, tmp); // y, public value

    isSetPublicKey = true;
  }

  /**
   * encodes a KCDSA signature value as an ASN.1 sequence of a bit string and an integer
   *
   */
  private byte[] toKcdsaSign(byte[] h, byte[] r) {
    byte[] tmp = new byte[7 + h.length + r.length];

    tmp[0] = ASN1_SEQUENCE;
    tmp[1] = (byte) (5 + h.length + r.length);

    tmp[2] = ASN1_BITSTRING;
    tmp[3] = (byte) (1 + h.length);
    tmp[4] = 0x00;

    System.arraycopy(h, 0, tmp, 5, h.length);

    tmp[5 + h.length] = ASN1_INTEGER;
    tmp[6 + h.length] = (byte) r.length;

    System.arraycopy(r, 0, tmp, 7 + h.length, r.length);
    return tmp;
  }

  /**
   * Initializes this signature engine with the specified key for the sign operation.
   *
   * @param key the private key of the identity whose signature is going to be generated.
   */
  public final void initSign(byte[] key) throws AlgorithmException {
    try {
      setPrivateKey(key);
    } catch (Exception e) {
      throw new AlgorithmException("Invalid PrivateKey");
    }

    initDigest();
    isInit = true;
  }

  /**
   * Initializes this signature engine with the specified key for the verify operation.
   *
   * @param key the public key of the identity whose signature is going to be verified.
   */
  public final void initVerify(byte[] key) throws AlgorithmException {
    try {
      setPublicKey(key);
    } catch (Exception e) {
      throw new AlgorithmException("Invalid PublicKey");
    }

    initDigest();
    isInit = true;
  }

  /**
   * Finishes the signature operation.
   *
   * @return signature result.
   */
  public byte[] sign() throws AlgorithmException {
    byte[] tmp = new byte[nModLength];
    BigInteger p_k1 = null;
    BigInteger a_k = null;
    byte a_asn1_r[] = null;

    if (isSetPrivateKey == false)
      throw new AlgorithmException("Invalid PrivateKey");

    while (true) {
      // (1) select k randomly in the range [1, q-1]
      // (2) compute W = g^k mod p
      // (3) compute r = H(W)
      byte[] kBytes = new byte[(bnPrime2.bitLength() + 7) / 8 + 8];
      random.nextBytes(kBytes);
      a_k = new BigInteger(1, kBytes).mod(bnPrime2);
      if (a_k.equals(BigInteger.ZERO))
        continue;

      p_k1 = bnGenerator.modPow(a_k, bnPrime1);
      int tmp2 = p_k1.toByteArray().length;

      if (tmp2 < nModLength) {
        int i;

        for (i = 0; i < nModLength - tmp2; i++)
          tmp[i] = 0;
        System.arraycopy(p_k1.toByteArray(), 0, tmp, nModLength - tmp2, tmp2);
      } else
        System.arraycopy(p_k1.toByteArray(), tmp2 - nModLength, tmp, 0, nModLength);

      if (md instanceof SHA256)  // 256bit
        a_asn1_r = SHA256.digest(tmp);
      else
        a_asn1_r = SHA1.digest(tmp);

      // (4) compute w = H(message) xor r
      // (5) compute e = w mod q
      // (6) compute s = x * (k - e) mod q, retry when s is zero
      byte tmpByte[] = md.doFinal();

      for (int i = 0; i < tmpByte.length; i++)
        tmpByte[i] ^= a_asn1_r[i];

      BigInteger message = new BigInteger(1, tmpByte).mod(bnPrime2);
      BigInteger p_r = (a_k.subtract(message.mod(bnPrime2))).mod(bnPrime2).multiply(bnPrivate).mod(bnPrime2);

      if (!p_r.equals(BigInteger.ZERO)) {
        byte[] source = p_r.toByteArray();
        isInit = false;

        return toKcdsaSign(a_asn1_r, source);
      }
    }
  }

  /**
   * Updates the data to be signed or verified.
   *
   * @param b the bytes to use for the update.
   */
  public final void update(byte[] b) throws AlgorithmException {
    if (!isInit)
      throw new AlgorithmException("KCDSA is not initialized.");
    md.update(b);
  }

  /**
   * Verifies the passed-in signature.
   *
   * @param b the signature bytes to be verified.
   * @return whether the signature is valid.
   */
  public boolean verify(byte[] b) throws AlgorithmException {
    byte[] tmp = new byte[nModLength];
    int nBufPos = 0;
    int nLen = 0, i;
    byte[] a_digest = null;
    byte[] pr = null;

    if (isSetPublicKey == false)
      throw new AlgorithmException("Invalid PublicKey");

    nLen = getAsn1Data(b, nBufPos, ASN1_SEQUENCE);
    nBufPos += nPos;

    if ((nLen + nBufPos) != b.length)
      throw new AlgorithmException("Invalid ASN.1 data");

    nLen = getAsn1Data(b, nBufPos, ASN1_BITSTRING);
    nBufPos += nPos;
    a_digest = new byte[nLen - 1];
    System.arraycopy(b, nBufPos + 1, a_digest, 0, nLen - 1);
    nBufPos += nLen;

    nLen = getAsn1Data(b, nBufPos, ASN1_INTEGER);
    nBufPos += nPos;
    pr = new byte[nLen];
    System.arraycopy(b, nBufPos, pr, 0, nLen);

    BigInteger S = new BigInteger(1, pr);
    BigInteger E;

    // (1) compute w = H(message) xor r
    // (2) compute e = w mod q
    // (3) compute v = (y^s * g^e) mod p
    // (4) compute r' = H(v)
    // (5) check r' = r
    byte tmpByte[] = md.doFinal();
    for (i = 0; i < tmpByte.length; i++)
      tmpByte[i] ^= a_digest[i];

    E = new BigInteger(1, tmpByte).mod(bnPrime2);

    BigInteger p_v = ((bnPublic.modPow(S, bnPrime1).multiply(bnGenerator.modPow(E, bnPrime1))).mod(bnPrime1));

    int tmp2 = p_v.toByteArray().length;

    if (tmp2 < nModLength) {
      for (i = 0; i < nModLength - tmp2; i++)
        tmp[i] = 0;

      System.arraycopy(p_v.toByteArray(), 0, tmp, nModLength - tmp2, tmp2);
    } else
      System.arraycopy(p_v.toByteArray(), tmp2 - nModLength, tmp, 0, nModLength);

    byte[] a_asn1_rr = null;

    if (md instanceof SHA256)  // 256bit
      a_asn1_rr = SHA256.digest(tmp);
    else
      a_asn1_rr = SHA1.digest(tmp);

    boolean check = true;

    for (i = 0; i < a_digest.length; i++)
      if (a_digest[i] != a_asn1_rr[i]) {
        check = false;
        break;
      }

    isInit = false;
    return check;
  }
}
