/*
 * Drives the client side of an SSLv3-style handshake. It builds the ClientHello, ClientKeyExchange
 * and client Finished messages, and parses the ServerHello, Certificate, ServerHelloDone and
 * server Finished messages. Each create and parse method appends its bytes to a shared transcript
 * that both Finished hashes cover. Each also sets handshakeState to the type of the next expected
 * message, which getMessageType reports. ServerHello parsing picks the suite and sizes the key
 * arrays, Certificate parsing stores the chain and may verify it, and the key exchange derives the
 * master secret and key block. The calls must run in that order, and reset keeps the session id
 * and master secret so a session can be resumed.
 */
package com.soltato.ssl;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.x509.X509CertPath;
import com.soltato.jcaos.x509.X509CertVerifier;
import com.soltato.jcaos.x509.X509Certificate;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public final class SslHandshake {
    /**
     * Two-byte suite codes offered in the hello and matched against the server's choice by
     * selectCipherSuite.
     */
    private final byte[] rc4Md5Suite = {0x00, 0x04};
    private final byte[] seedSha1Suite = {0x00, -106};
    private final byte[] suiteAria128 = {0x02, 0x21};
    private final byte[] suiteAes128 = {0x02, 0x13};
    private final byte[] suiteAes256 = {0x02, 0x14};
    /**
     * The single compression method offered; parseServerHello rejects any server choice other than
     * 0.
     */
    private final byte[] compressionMethods = {0x00};

    /**
     * Type last returned by getMessageType, either from a received message or copied from
     * handshakeState.
     */
    private byte lastMessageType = -1;
    /**
     * Type of the next handshake message: 2 after ClientHello, 16 after ServerHelloDone, 20 after
     * ClientKeyExchange, and 1 once the handshake ends or is reset.
     */
    private byte handshakeState = -1;
    /**
     * History of received message types, checked as a prefix of the allowed server sequences in
     * getMessageType.
     */
    private Vector messageTypes = null;
    /**
     * Bytes that followed the Certificate message in the same buffer; only parseCertificate sets
     * it.
     */
    private byte[] remainingMsg = null;

    private ProtocolVersion clientVersion = null;
    /**
     * Kept across reset, so a later ClientHello offers it and a matching ServerHello id marks the
     * session resumed.
     */
    private byte[] sessionId = null;
    private boolean sessionResumed = false;
    private byte[] clientRandom = null;
    private byte[] serverRandom = null;
    private byte[] cipherSuite = null;
    /**
     * 48-byte secret from createClientKeyExchange, reused by parseServerHello when the session is
     * resumed; reset does not clear it.
     */
    private byte[] masterSecret = null;
    private byte[] clientWriteMacSecret = null;
    private byte[] serverWriteMacSecret = null;
    private byte[] clientWriteKey = null;
    private byte[] serverWriteKey = null;
    private byte[] clientWriteIV = null;
    private byte[] serverWriteIV = null;

    /**
     * Algorithm codes set by selectCipherSuite; 0 means no suite has been chosen yet, and the
     * getters throw in that case.
     */
    private int macAlgorithm = 0;
    private int cipherAlgorithm = 0;
    /**
     * Running concatenation of handshake messages, hashed by parseFinished and
     * createClientFinished.
     */
    private byte[] handshakeMessages = null;
    /**
     * Raw certificate bytes in chain order; entry 0 is treated as the server certificate.
     */
    private ArrayList certificates = null;
    /**
     * Parsed trust anchors from addTrustedCert, used to build the path in parseCertificate.
     */
    private ArrayList trustedCerts = null;
    /**
     * Verification is off by default; setVerifyOptions turns it on and sets the verifier options.
     */
    private boolean certVerifyEnabled = false;
    private int revocationCheckMethod = 0;
    private int verifyField = 0;
    private int verifyRange = 0;

    /**
     * Sets verification defaults (signature field, range 2, no revocation method) and then reset
     * sets the per-handshake state. The collections must be created before reset, because reset
     * calls removeAllElements and clear on them.
     */
    public SslHandshake(ProtocolVersion clientVersion) throws Exception {
        this.clientVersion = clientVersion;
        // Overwrites the public static on SslException each time a handshake is constructed, so
        // every reader of that field sees this value.
        SslException.separator = "D:/DS_Project/TrustMV1.0/project/MagicNet/java/src/com/soltato/ssl";
        messageTypes = new Vector();
        handshakeMessages = null;
        certificates = new ArrayList();
        trustedCerts = new ArrayList();
        sessionId = null;
        sessionResumed = false;
        cipherSuite = null;
        masterSecret = null;
        macAlgorithm = 0;
        cipherAlgorithm = 0;
        certificates.clear();
        trustedCerts.clear();
        certVerifyEnabled = false;
        revocationCheckMethod = 0;
        verifyField = X509CertVerifier.FIELD_SIGNATURE;
        verifyRange = 2;
        reset();
    }

    /**
     * Builds an array of length copies of value, used for the Finished pads; length 0 gives an
     * empty array.
     */
    public static byte[] fillBytes(byte value, int length) throws Exception {
        byte[] result = new byte[length];

        for (int index = 0; index < length; ++index) {
            result[index] = value;
        }

        return result;
    }

    /**
     * Prefixes a body with the 4-byte handshake header: a type byte, then the body length as
     * 24-bit big-endian.
     */
    private static byte[] makeMessageHeader(int type, byte[] body) throws Exception {
        byte headerLength = 4;
        int totalLength = body.length + headerLength;
        byte[] message = new byte[totalLength];
        int pos;

        if (body != null) {
            pos = 0 + 1;
            message[0] = (byte) type;
            byte[] target = message;
            int next = pos + 1;
            // For a 70000-byte body, the high byte is 70000/65536 = 1. The middle byte is
            // 70000/256 = 273, which the byte cast truncates to 17. The low byte is 70000%256 =
            // 112, and 1*65536 + 17*256 + 112 = 70000.
            int lengthByte = body.length / 256 / 256;
            target[pos] = (byte) lengthByte;
            target = message;
            pos = next + 1;
            lengthByte = body.length / 256;
            target[next] = (byte) lengthByte;
            message[pos] = (byte) (body.length % 256);
            // The body starts right after the 4 header bytes, at index 4.
            System.arraycopy(body, 0, message, pos + 1, body.length);
        } else {
            throw new Exception("makeMessageHeader, " + "The msg is null. You must input a value for it.");
        }

        if (totalLength <= 0) {
            message = null;
        }

        return message;
    }

    /**
     * Appends the first length bytes of msg to the transcript and returns the new transcript. The
     * parse methods pass 4 for the header and then the body separately, so trailing bytes of a
     * following message in the same buffer stay out of the hash.
     */
    private byte[] addHandshakeMsg(byte[] msg, int length) throws Exception {
        if (msg != null) {
            int existingLength = this.handshakeMessages == null ? 0 : this.handshakeMessages.length;
            byte[] existing;
            if (this.handshakeMessages == null) {
                existing = new byte[0];
            } else {
                existing = new byte[this.handshakeMessages.length];
                System.arraycopy(this.handshakeMessages, 0, existing, 0, this.handshakeMessages.length);
            }

            // A new array is allocated on each call, so the transcript grows by copying; the old
            // contents come first and the new bytes follow.
            this.handshakeMessages = new byte[existingLength + length];
            System.arraycopy(existing, 0, this.handshakeMessages, 0, existingLength);
            System.arraycopy(msg, 0, this.handshakeMessages, existingLength, length);
            msg = this.handshakeMessages;
        } else {
            throw new Exception("addHandshakeMsg, " + "The msg is null. You must input a value for it.");
        }

        return msg;
    }

    // Derives the key block from the given secret and both hello randoms (SSLv3 style).
    private byte[] pseudoRandomFunction(byte[] secret, int macLength, int keyLength, int ivLength) throws Exception {
        // The mac, key and iv lengths arrive already summed for both directions. For the block
        // suites this gives 40 + 32 + 32 = 104 bytes, filled in 7 rounds of 16 with 8 bytes from
        // the last round.
        int partialLength = macLength + keyLength;
        int totalLength = partialLength + ivLength;
        byte[] output = new byte[totalLength];

        // Each round yields MD5(secret + SHA1(label + secret + serverRandom + clientRandom)); both
        // randoms must already be set.
        for (int round = 0; round * 16 < totalLength; ++round) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            byte[] label = new byte[round + 1];

            // The label for round n is n+1 copies of the character 'A'+n, giving "A", "BB", "CCC"
            // and so on.
            for (int index = 0; index <= round; ++index) {
                label[index] = (byte) (round + 65);
            }

            sha1.update(label);
            sha1.update(secret);
            sha1.update(this.serverRandom);
            sha1.update(this.clientRandom);
            byte[] digest = sha1.digest();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(secret);
            md5.update(digest);
            digest = md5.digest();
            int offset = round << 4;
            // A full 16-byte digest is copied except in the final round, which copies only the
            // bytes still needed.
            if (totalLength - offset > 16) {
                System.arraycopy(digest, 0, output, offset, 16);
            } else {
                System.arraycopy(digest, 0, output, offset, totalLength - offset);
            }
        }

        return output;
    }

    /**
     * Checks the type byte and that the 24-bit declared length fits in the buffer, then returns a
     * copy of the body. Bytes past the body are ignored here, and a zero length yields null
     * instead of an empty array.
     */
    private static byte[] parseMessageHeader(int expectedType, byte[] message) throws Exception {
        if (message[0] != expectedType) {
            throw new Exception("parseMessageHeader, " + "The message type is wrong." + "[client:" + expectedType + ", server:" + message[0] + "]");
        } else {
            int length = (message[1] & 255) * 256 * 256 + (message[2] & 255) * 256 + (message[3] & 255);
            // A declared length larger than the bytes after the header is rejected before copying.
            if (length > message.length - 4) {
                throw new Exception("parseMessageHeader, " + "The message length is wrong." + "[msg len:" + length + ", buf len:" + (message.length - 4) + "]");
            } else {
                byte[] body = new byte[length];
                System.arraycopy(message, 4, body, 0, length);
                if (length <= 0) {
                    body = null;
                }

                return body;
            }
        }
    }

    /**
     * Looks the server's suite up in the offered list. On a match it records algorithm codes and
     * allocates the six key arrays at that suite's sizes; it returns false if the suite was never
     * offered. The array lengths it sets decide how long a key block the key derivation asks for.
     */
    private boolean selectCipherSuite(byte[] suite) {
        byte[] supported = this.getCipherSuiteList();
        byte[] candidate = new byte[2];
        int offset = 0;

        // The list holds 2-byte codes, so 10 bytes give 5 candidates stepped by offset.
        for (int index = 0; index < supported.length / 2; ++index) {
            System.arraycopy(supported, offset, candidate, 0, 2);
            if (Arrays.equals(suite, candidate)) {
                boolean blockCipher = false;
                boolean rc4 = false;
                boolean aes256 = false;
                if (Arrays.equals(candidate, this.suiteAria128)) {
                    blockCipher = true;
                } else if (Arrays.equals(candidate, this.seedSha1Suite)) {
                    blockCipher = true;
                } else if (Arrays.equals(candidate, this.rc4Md5Suite)) {
                    rc4 = true;
                } else if (Arrays.equals(candidate, this.suiteAes128)) {
                    blockCipher = true;
                } else if (Arrays.equals(candidate, this.suiteAes256)) {
                    aes256 = true;
                }

                int macLength = 0;
                int keyLength = 0;
                int ivLength = 0;
                // Example: suite 0x02,0x21 is a block suite, giving codes 7 and 2 and lengths 20,
                // 16 and 16 per direction, which is 104 bytes of key material in all.
                if (blockCipher) {
                    this.cipherAlgorithm = 7;
                    this.macAlgorithm = 2;
                    macLength = 20;
                    keyLength = 16;
                    ivLength = 16;
                } else if (aes256) {
                    this.cipherAlgorithm = 5;
                    this.macAlgorithm = 2;
                    macLength = 20;
                    keyLength = 32;
                    ivLength = 32;
                } else if (rc4) {
                    this.cipherAlgorithm = 1;
                    this.macAlgorithm = 1;
                    macLength = 16;
                    keyLength = 16;
                    ivLength = 0;
                }

                // Suites that match none of the flags would get zero-length arrays, and later
                // getters would return empty arrays for them.
                this.clientWriteMacSecret = new byte[macLength];
                this.serverWriteMacSecret = new byte[macLength];
                this.clientWriteKey = new byte[keyLength];
                this.serverWriteKey = new byte[keyLength];
                this.clientWriteIV = new byte[ivLength];
                this.serverWriteIV = new byte[ivLength];
                return true;
            }

            offset += 2;
        }

        return false;
    }

    /**
     * Splits the key block into client MAC, server MAC, client key, server key, client IV and
     * server IV, in that order. For the block suites the offsets are 0, 20, 40, 56, 72 and 88,
     * covering 104 bytes.
     */
    private void setKeyMaterial(byte[] keyBlock) throws Exception {
        int offset = 0;
        if (keyBlock == null) {
            throw new Exception("setCipherMaterial, " + "The msg is null. You must input a value for it.");
        } else {
            int materialLength = this.clientWriteMacSecret.length + this.serverWriteMacSecret.length + this.clientWriteKey.length + this.serverWriteKey.length + this.clientWriteIV.length + this.serverWriteIV.length;
            // Extra bytes beyond the material length are ignored; a shorter block is rejected
            // before any copy is made.
            if (keyBlock.length < materialLength) {
                throw new Exception("setCipherMaterial, " + "The keyBlockLen is shorter than MeterialLen." + "[keyBlockLen:" + keyBlock.length + ", MeterialLen:" + materialLength + "]");
            } else {
                System.arraycopy(keyBlock, offset, this.clientWriteMacSecret, 0, this.clientWriteMacSecret.length);
                offset += this.clientWriteMacSecret.length;
                System.arraycopy(keyBlock, offset, this.serverWriteMacSecret, 0, this.serverWriteMacSecret.length);
                offset += this.serverWriteMacSecret.length;
                System.arraycopy(keyBlock, offset, this.clientWriteKey, 0, this.clientWriteKey.length);
                offset += this.clientWriteKey.length;
                System.arraycopy(keyBlock, offset, this.serverWriteKey, 0, this.serverWriteKey.length);
                offset += this.serverWriteKey.length;
                System.arraycopy(keyBlock, offset, this.clientWriteIV, 0, this.clientWriteIV.length);
                offset += this.clientWriteIV.length;
                System.arraycopy(keyBlock, offset, this.serverWriteIV, 0, this.serverWriteIV.length);
            }
        }
    }

    /**
     * Concatenates the suite codes in offer order (suiteAria128, seedSha1Suite, suiteAes128,
     * rc4Md5Suite, suiteAes256) into a 10-byte list.
     */
    private byte[] getCipherSuiteList() {
        byte[][] suites = new byte[][]{this.suiteAria128, this.seedSha1Suite, this.suiteAes128, this.rc4Md5Suite, this.suiteAes256};
        byte[] list = new byte[suites.length * 2];
        int offset = 0;

        for (int index = 0; index < suites.length; ++index) {
            System.arraycopy(suites[index], 0, list, offset, 2);
            offset += 2;
        }

        return list;
    }

    /**
     * Returns a one-byte list holding the single compression method 0.
     */
    private byte[] getCompressionMethods() {
        byte[][] methods = new byte[][]{this.compressionMethods};
        byte[] list = new byte[methods.length];

        for (int index = 0; index < methods.length; ++index) {
            System.arraycopy(methods[index], 0, list, index, 1);
        }

        return list;
    }

    /**
     * When received is true, it records message[0] and checks the history against the allowed
     * server sequences. If the buffer holds more bytes after this message, it also peeks the next
     * message's type into handshakeState. When received is false, it returns handshakeState, the
     * type the last create or parse call expects next.
     */
    public final byte getMessageType(byte[] message, boolean received) throws Exception {
        // allowed sequences of server handshake message types
        byte[][] sequences = new byte[][]{{2, 12, 14, 20}, {2, 11, 14, 20}, {2, 11, 12, 14, 20}, {2, 11, 13, 14, 20}, {2, 20}};
        if (received) {
            this.messageTypes.add(new Byte(message[0]));
            boolean matched = false;

            int row;
            int column;
            int type;
            // A row matches when every recorded type equals the row entry at the same position, so
            // the history must be a prefix of that row. For example, [2, 11] matches {2, 11, 14,
            // 20}.
            for (row = 0; row < sequences.length; ++row) {
                int matches = 0;

                for (column = 0; column < this.messageTypes.size(); ++column) {
                    type = ((Byte) this.messageTypes.get(column)).byteValue();
                    if (column < sequences[row].length && type == sequences[row][column]) {
                        ++matches;
                    }
                }

                if (matches == this.messageTypes.size()) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                String types = new String();

                // The loop stops one short because the newest type is already in the history and
                // is appended from message[0] instead.
                for (column = 0; column < this.messageTypes.size() - 1; ++column) {
                    types = types + (((Byte) this.messageTypes.get(column)).byteValue() & 255) + ", ";
                }

                throw new Exception("getMessageType, " + "The message type is different[" + types + (message[0] & 255) + "]");
            }

            this.lastMessageType = message[0];
            // The 24-bit body length locates the end of this message. If the buffer continues, the
            // byte at body length + 4 is the type of the next coalesced message.
            int bodyLength = (message[1] & 255) * 256 * 256 + (message[2] & 255) * 256 + (message[3] & 255);
            int length = message.length;
            int nextOffset = bodyLength + 4;
            if (length > nextOffset) {
                this.handshakeState = message[nextOffset];
            }
        } else {
            // Used when no new message is given, for instance when the client has to send next.
            this.lastMessageType = this.handshakeState;
        }

        return this.lastMessageType;
    }

    /**
     * Stores options that parseCertificate hands to the verifier; the result is always 0.
     */
    public final int setVerifyOptions(boolean verify, int revocationCheckMethod, int verifyField, int verifyRange) {
        this.certVerifyEnabled = verify;
        this.revocationCheckMethod = revocationCheckMethod;
        this.verifyField = verifyField;
        this.verifyRange = verifyRange;
        return 0;
    }

    /**
     * Clears per-handshake state and sets both type fields back to 1. The session id, master
     * secret, suite, trusted certificates and verify options are kept, so a following hello can
     * try to resume the session.
     */
    public final void reset() {
        this.lastMessageType = 1;
        this.handshakeState = 1;
        this.messageTypes.removeAllElements();
        this.certificates.clear();
        this.remainingMsg = null;
        this.clientRandom = null;
        this.serverRandom = null;
        this.clientWriteMacSecret = null;
        this.serverWriteMacSecret = null;
        this.clientWriteKey = null;
        this.serverWriteKey = null;
        this.clientWriteIV = null;
        this.serverWriteIV = null;
        this.handshakeMessages = null;
    }

    /**
     * Parses the encoded certificate now, so a malformed input fails here rather than during
     * parseCertificate.
     */
    public final void addTrustedCert(byte[] cert) throws Exception {
        if (cert != null) {
            this.trustedCerts.add(X509Certificate.getInstance(cert));
        } else {
            throw new Exception("addTrustedCert, " + "The msg is null. You must input a value for it.");
        }
    }

    /**
     * Builds ClientHello with version, 32-byte random, session id, suite list and compression
     * list. With a 2-byte version and no session id the body is 2+32+1+2+10+1+1 = 49 bytes, 53
     * with the header. It must run before any key derivation because it sets clientRandom.
     */
    public final byte[] createClientHello(ProtocolVersion version) throws Exception {
        byte[] versionBytes = version.toBytes();
        Calendar calendar = new GregorianCalendar();
        byte[] random = new byte[32];
        // first four bytes taken from the current date string, the rest random
        System.arraycopy(calendar.getTime().toString().getBytes(), 0, random, 0, 4);
        System.arraycopy(SecureRandom.getSeed(28), 0, random, 4, 28);
        this.clientRandom = random;
        // A null session id is sent as length 0; a stored one is offered so the server may resume
        // it.
        byte[] currentSessionId = this.sessionId;
        byte[] suites = this.getCipherSuiteList();
        byte[] compression = this.getCompressionMethods();
        int sessionIdLength = currentSessionId == null ? 0 : currentSessionId.length;
        byte[] body = new byte[versionBytes.length + this.clientRandom.length + 1 + sessionIdLength + 2 + suites.length + 1 + compression.length];
        System.arraycopy(versionBytes, 0, body, 0, versionBytes.length);
        int offset = versionBytes.length;
        System.arraycopy(this.clientRandom, 0, body, offset, this.clientRandom.length);
        offset += this.clientRandom.length;
        body[offset] = (byte) sessionIdLength;
        ++offset;
        if (sessionIdLength > 0) {
            System.arraycopy(currentSessionId, 0, body, offset, sessionIdLength);
            offset += sessionIdLength;
        }

        // The suite list length is written as two bytes, high byte first; here it is 10.
        body[offset] = (byte) (suites.length / 256);
        ++offset;
        body[offset] = (byte) (suites.length % 256);
        ++offset;
        System.arraycopy(suites, 0, body, offset, suites.length);
        offset += suites.length;
        body[offset] = (byte) compression.length;
        System.arraycopy(compression, 0, body, offset + 1, compression.length);
        byte[] message = makeMessageHeader(1, body);
        this.addHandshakeMsg(message, message.length);
        // The handshake now waits for ServerHello.
        this.handshakeState = 2;
        return message;
    }

    public final boolean isSessionResumed() {
        return this.sessionResumed;
    }

    /**
     * Requires parseServerHello to have sized the key arrays and parseCertificate to have stored a
     * certificate. It builds a 48-byte pre-master secret, derives the master secret and key block,
     * and encrypts the pre-master secret to the first certificate.
     */
    public final byte[] createClientKeyExchange(ProtocolVersion version) throws Exception {
        byte[] preMasterSecret = new byte[48];
        int index = 0;
        // The version bytes lead the pre-master secret and the 46 random bytes fill it from offset
        // 2.
        System.arraycopy(version.toBytes(), 0, preMasterSecret, 0, version.toBytes().length);
        byte[] seed = SecureRandom.getSeed(46);
        System.arraycopy(seed, 0, preMasterSecret, 2, 46);
        byte[] secret = new byte[48];

        // Three rounds of MD5(pre-master + SHA1(label + pre-master + clientRandom +
        // serverRandom)), each 16 bytes, make the 48-byte master secret. Here the client random
        // comes first, unlike the key-block derivation.
        for (int round = 0; round < 3; ++round) {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] label = new byte[round + 1];

            for (index = 0; index <= round; ++index) {
                label[index] = (byte) (round + 65);
            }

            digest.update(label);
            digest.update(preMasterSecret);
            digest.update(this.clientRandom);
            digest.update(this.serverRandom);
            byte[] shaDigest = digest.digest();
            digest = MessageDigest.getInstance("MD5");
            digest.update(preMasterSecret);
            digest.update(shaDigest);
            byte[] block = digest.digest();
            System.arraycopy(block, 0, secret, round * block.length, block.length);
        }

        this.masterSecret = secret;
        // The key block is sized from the arrays that selectCipherSuite allocated, then split by
        // setKeyMaterial.
        this.setKeyMaterial(this.pseudoRandomFunction(this.masterSecret, this.clientWriteMacSecret.length + this.serverWriteMacSecret.length, this.clientWriteKey.length + this.serverWriteKey.length, this.clientWriteIV.length + this.serverWriteIV.length));
        Cipher cipher = Cipher.getInstance("RSA/NONE/NoPadding");
        // Entry 0 of the stored chain is the certificate whose key encrypts the pre-master secret.
        cipher.init(Cipher.ENCRYPT_MODE, X509Certificate.getInstance((byte[]) this.certificates.get(0)));
        byte[] encrypted = cipher.doFinal(preMasterSecret);
        byte[] message = makeMessageHeader(16, encrypted);
        this.addHandshakeMsg(message, message.length);
        // The next message expected is Finished.
        this.handshakeState = 20;
        return message;
    }

    /**
     * Adds the header and then the body to the transcript, checks version, random, session id,
     * suite and compression, and returns any bytes that follow this message, or null. A server
     * version above the client's major or minor version raises an exception.
     */
    public final byte[] parseServerHello(byte[] message) throws Exception {
        int offset = 0;
        this.addHandshakeMsg(message, 4);
        byte[] body = parseMessageHeader(2, message);
        this.addHandshakeMsg(body, body.length);
        byte majorVersion = body[offset];
        ++offset;
        byte minorVersion = body[offset];
        ++offset;
        if (this.clientVersion.getMajorVersion() >= majorVersion && this.clientVersion.getMinorVersion() >= minorVersion) {
            this.serverRandom = new byte[32];
            System.arraycopy(body, offset, this.serverRandom, 0, 32);
            offset += 32;
            int sessionIdLength = body[offset];
            ++offset;
            if (sessionIdLength > 0) {
                byte[] receivedSessionId = new byte[sessionIdLength];
                System.arraycopy(body, offset, receivedSessionId, 0, sessionIdLength);
                offset += sessionIdLength;
                // An id equal to the stored one resumes that session; any other non-empty id
                // replaces the stored id. An empty id marks the session as not resumed.
                if (this.sessionId != null && Arrays.equals(this.sessionId, receivedSessionId)) {
                    this.sessionResumed = true;
                } else {
                    this.sessionId = new byte[sessionIdLength];
                    System.arraycopy(receivedSessionId, 0, this.sessionId, 0, sessionIdLength);
                    this.sessionResumed = false;
                }
            } else {
                this.sessionResumed = false;
            }

            byte[] suite = new byte[2];
            System.arraycopy(body, offset, suite, 0, 2);
            offset += 2;
            // The suite must be one that was offered, since selectCipherSuite also sizes the key
            // arrays.
            if (!this.selectCipherSuite(suite)) {
                throw new Exception("parseServerHello, " + "It does not support cipherSuite." + "[cipherSuite:" + Integer.toHexString(suite[0] & 255) + "," + Integer.toHexString(suite[1] & 255) + "]");
            } else {
                this.cipherSuite = new byte[2];
                System.arraycopy(suite, 0, this.cipherSuite, 0, 2);
                byte compression = body[offset];
                if (compression != 0) {
                    throw new Exception("parseServerHello, It does not support compress." + "[compress:" + Integer.toHexString(compression & 255) + "]");
                } else {
                    // The remaining bytes start after this message's header and body, usually the
                    // next coalesced handshake message.
                    int remainingLength = message.length - (body.length + 4);
                    byte[] remaining = new byte[remainingLength];
                    System.arraycopy(message, body.length + 4, remaining, 0, remainingLength);
                    // A resumed session skips the key exchange, so the key block is derived right
                    // away from the stored master secret and the new randoms.
                    if (this.sessionResumed) {
                        this.setKeyMaterial(this.pseudoRandomFunction(this.masterSecret, this.clientWriteMacSecret.length + this.serverWriteMacSecret.length, this.clientWriteKey.length + this.serverWriteKey.length, this.clientWriteIV.length + this.serverWriteIV.length));
                    }

                    if (remainingLength <= 0) {
                        remaining = null;
                    }

                    return remaining;
                }
            }
        } else {
            throw new Exception("parseServerHello, It's client version higher than server version." + "[client:" + Integer.toHexString(this.clientVersion.getMajorVersion() & 255) + "." + Integer.toHexString(this.clientVersion.getMinorVersion() & 255) + ", " + "server:" + Integer.toHexString(majorVersion & 255) + "." + Integer.toHexString(minorVersion & 255) + "]");
        }
    }

    /**
     * Throws until a suite has been selected, or again after reset.
     */
    public final byte[] getClientWriteMacSecret() throws Exception {
        if (this.clientWriteMacSecret == null) {
            throw new Exception("getClientWriteMACSecret, " + "The ClientWriteMACSecret is empty.");
        } else {
            return this.clientWriteMacSecret;
        }
    }

    /**
     * Parses a 24-bit chain length followed by certificates that each carry a 24-bit length. It
     * appends them to certificates, saves any trailing bytes, and verifies the first one only if
     * verification is enabled. The trailing bytes are returned, or null when there are none.
     */
    public final byte[] parseCertificate(byte[] message) throws Exception {
        int highByte = 0;
        int offset = 0;
        this.addHandshakeMsg(message, 4);
        byte[] body = parseMessageHeader(11, message);
        this.addHandshakeMsg(body, body.length);
        // The chain length is read big-endian from the first three body bytes.
        int chainLength = body[offset];
        ++offset;
        int certLength = (chainLength & 255) * 256 * 256;
        chainLength = certLength + (body[offset] & 255) * 256;
        ++offset;
        chainLength += body[offset] & 255;
        ++offset;
        if (chainLength <= 0) {
            throw new Exception("parseCertificate, " + "The Certificate Chain Length is zero.");
        } else {
            // Each certificate uses 3 length bytes plus its body; a 1003-byte chain holding one
            // 1000-byte certificate ends at exactly 0.
            while (chainLength > 0) {
                certLength = body[offset] & 255;
                highByte = certLength * 256 * 256;
                ++offset;
                certLength = highByte + (body[offset] & 255) * 256;
                ++offset;
                certLength += body[offset] & 255;
                ++offset;
                if (certLength <= 0) {
                    throw new Exception("parseCertificate, " + "The certificate length is zero.");
                }

                byte[] cert = new byte[certLength];
                System.arraycopy(body, offset, cert, 0, certLength);
                offset += certLength;
                this.certificates.add(cert);
                chainLength -= 3 + cert.length;
            }

            // A negative remainder means the certificate lengths ran past the declared chain
            // length.
            if (chainLength != 0) {
                throw new Exception("parseCertificate, " + "It is different the Certificate Chain Length and the certificate n.");
            } else {
                int remainingLength = message.length - (body.length + 4);
                byte[] remaining = new byte[remainingLength];
                System.arraycopy(message, body.length + 4, remaining, 0, remainingLength);
                // Unlike the return value, the stored copy is an empty array rather than null when
                // nothing follows.
                this.remainingMsg = new byte[remaining.length];
                System.arraycopy(remaining, 0, this.remainingMsg, 0, this.remainingMsg.length);
                boolean verify = this.certVerifyEnabled;
                int revocationMethod = this.revocationCheckMethod;
                int field = this.verifyField;
                int range = this.verifyRange;
                // The verifier is configured from the stored options on every call, but verify is
                // called only when verification is enabled.
                X509CertVerifier verifier = new X509CertVerifier();
                X509CertPath path = new X509CertPath(this.trustedCerts);
                verifier.setRevocationCheckMethod(revocationMethod);
                verifier.setVerifyField(field);
                verifier.setVerifyRange(range);
                verifier.setCaPubs(path);
                byte[] serverCert = (byte[]) this.certificates.get(0);
                if (verify) {
                    verifier.verify(X509Certificate.getInstance(serverCert));
                }

                if (remainingLength <= 0) {
                    remaining = null;
                }

                return remaining;
            }
        }
    }

    /**
     * Throws until a suite has been selected, or again after reset.
     */
    public final byte[] getServerWriteMacSecret() throws Exception {
        if (this.serverWriteMacSecret == null) {
            throw new Exception("getServerWriteMACSecret, " + "The ServerWriteMACSecret is empty.");
        } else {
            return this.serverWriteMacSecret;
        }
    }

    /**
     * Adds only the 4-byte header to the transcript and then expects ClientKeyExchange, type 16.
     * The returned body is null when it is empty.
     */
    public final byte[] parseServerHelloDone(byte[] message) throws Exception {
        this.addHandshakeMsg(message, 4);
        byte[] body = parseMessageHeader(14, message);
        this.handshakeState = 16;
        return body;
    }

    /**
     * Throws until a suite has been selected, or again after reset.
     */
    public final byte[] getClientWriteKey() throws Exception {
        if (this.clientWriteKey == null) {
            throw new Exception("getClientWriteKey, The ClientWriteKey is empty.");
        } else {
            return this.clientWriteKey;
        }
    }

    /**
     * Computes the expected 36-byte server verify data and compares it with the received body. The
     * MD5 part uses 48-byte pads and the SHA-1 part 40-byte pads. The transcript is hashed before
     * this message is added, so the hash covers only the messages before it.
     */
    public final byte[] parseFinished(byte[] message) throws Exception {
        byte[] sender = new byte[4];
        MessageDigest md5Outer = MessageDigest.getInstance("MD5");
        MessageDigest sha1Outer = MessageDigest.getInstance("SHA1");
        MessageDigest md5Inner = MessageDigest.getInstance("MD5");
        MessageDigest sha1Inner = MessageDigest.getInstance("SHA1");
        byte[] received = parseMessageHeader(20, message);
        byte[] expected = new byte[36];
        // Outer hash: master secret, pad of 0x5C bytes, then the inner digest of transcript,
        // sender label, master secret and pad of 0x36 bytes.
        md5Outer.update(this.masterSecret);
        md5Outer.update(fillBytes((byte) 92, 48));
        md5Inner.update(this.handshakeMessages);
        System.arraycopy("SRVR".getBytes(), 0, sender, 0, 4);
        md5Inner.update(sender);
        md5Inner.update(this.masterSecret);
        md5Inner.update(fillBytes((byte) 54, 48));
        md5Outer.update(md5Inner.digest());
        byte[] md5Hash = md5Outer.digest();
        sha1Outer.update(this.masterSecret);
        sha1Outer.update(fillBytes((byte) 92, 40));
        sha1Inner.update(this.handshakeMessages);
        sha1Inner.update(sender);
        sha1Inner.update(this.masterSecret);
        sha1Inner.update(fillBytes((byte) 54, 40));
        sha1Outer.update(sha1Inner.digest());
        byte[] sha1Hash = sha1Outer.digest();
        // The verify data is the 16-byte MD5 result followed by the 20-byte SHA-1 result.
        System.arraycopy(md5Hash, 0, expected, 0, md5Hash.length);
        System.arraycopy(sha1Hash, 0, expected, md5Hash.length + 0, sha1Hash.length);
        if (!Arrays.equals(expected, received)) {
            throw new Exception("parseFinished, " + "The hash message is different.");
        } else {
            // On resumption the server Finished comes first, so the client still has to send
            // Finished (type 20); otherwise the handshake is done.
            if (this.sessionResumed) {
                this.handshakeState = 20;
            } else {
                this.handshakeState = 1;
            }

            // The message is added only after the check, so that a client Finished sent afterwards
            // covers it.
            this.addHandshakeMsg(message, 4);
            this.addHandshakeMsg(received, received.length);
            return expected;
        }
    }

    /**
     * Throws until a suite has been selected, or again after reset.
     */
    public final byte[] getClientWriteIV() throws Exception {
        if (this.clientWriteIV == null) {
            throw new Exception("getClientWriteIV, The ClientWriteIV is empty.");
        } else {
            return this.clientWriteIV;
        }
    }

    /**
     * Throws until a suite has been selected, or again after reset.
     */
    public final byte[] getServerWriteKey() throws Exception {
        if (this.serverWriteKey == null) {
            throw new Exception("getServerWriteKey, The ServerWriteKey is empty.");
        } else {
            return this.serverWriteKey;
        }
    }

    /**
     * Throws until a suite has been selected, or again after reset.
     */
    public final byte[] getServerWriteIV() throws Exception {
        if (this.serverWriteIV == null) {
            throw new Exception("getServerWriteIV, The ServerWriteIV is empty.");
        } else {
            return this.serverWriteIV;
        }
    }

    /**
     * Returns the code set by selectCipherSuite: 1 for the rc4Md5Suite, 2 for the others.
     */
    public final int getMacAlgorithm() throws Exception {
        if (this.macAlgorithm == 0) {
            throw new Exception("getMacAlgorithm, The MacAlgorithm is empty.");
        } else {
            return this.macAlgorithm;
        }
    }

    /**
     * Returns the code set by selectCipherSuite; 0 means no suite yet, so it throws.
     */
    public final int getCipherAlgorithm() throws Exception {
        if (this.cipherAlgorithm == 0) {
            throw new Exception("getCipherAlgorithm, The CipherAlgorithm is empty.");
        } else {
            return this.cipherAlgorithm;
        }
    }

    /**
     * Returns entry 0 of the chain that parseCertificate stored.
     */
    public final byte[] getServerCert() throws Exception {
        byte[] cert = (byte[]) this.certificates.get(0);
        if (cert == null) {
            throw new Exception("getServerCert, " + "The server certification is empty. " + "You must first start handshake.");
        } else {
            return cert;
        }
    }

    /**
     * Only parseCertificate sets this and reset clears it, so it throws before a Certificate
     * message or after reset.
     */
    public final byte[] getRemainingHandshakeMsg() throws Exception {
        if (this.remainingMsg == null) {
            throw new Exception("getRemainingHandshakeMsg, A remaining handshake message is empty.");
        } else {
            return this.remainingMsg;
        }
    }

    /**
     * Builds the client Finished with the same MD5 and SHA-1 construction as parseFinished, using
     * the sender label "CLNT". It needs the master secret from createClientKeyExchange or from a
     * resumed session.
     */
    public final byte[] createClientFinished() throws Exception {
        byte[] sender = new byte[4];
        MessageDigest md5Outer = MessageDigest.getInstance("MD5");
        MessageDigest sha1Outer = MessageDigest.getInstance("SHA1");
        MessageDigest md5Inner = MessageDigest.getInstance("MD5");
        MessageDigest sha1Inner = MessageDigest.getInstance("SHA1");
        byte[] verifyData = new byte[36];
        md5Outer.update(this.masterSecret);
        md5Outer.update(fillBytes((byte) 92, 48));
        md5Inner.update(this.handshakeMessages);
        System.arraycopy("CLNT".getBytes(), 0, sender, 0, 4);
        md5Inner.update(sender);
        md5Inner.update(this.masterSecret);
        md5Inner.update(fillBytes((byte) 54, 48));
        md5Outer.update(md5Inner.digest());
        byte[] md5Hash = md5Outer.digest();
        sha1Outer.update(this.masterSecret);
        sha1Outer.update(fillBytes((byte) 92, 40));
        sha1Inner.update(this.handshakeMessages);
        sha1Inner.update(sender);
        sha1Inner.update(this.masterSecret);
        sha1Inner.update(fillBytes((byte) 54, 40));
        sha1Outer.update(sha1Inner.digest());
        byte[] sha1Hash = sha1Outer.digest();
        System.arraycopy(md5Hash, 0, verifyData, 0, md5Hash.length);
        System.arraycopy(sha1Hash, 0, verifyData, md5Hash.length + 0, sha1Hash.length);
        byte[] message = makeMessageHeader(20, verifyData);
        // Added after hashing, so in a full handshake the server Finished hash covers this
        // message.
        this.addHandshakeMsg(message, message.length);
        // The handshake counts as finished once this message is produced.
        this.handshakeState = 1;
        return message;
    }
}
