/*
 * Holds one process-wide X25519 key exchange and ChaCha20-Poly1305 session, and encrypts or
 * decrypts Bundles with it. A session is built by generateKeyPair, then setRemotePublicKey with
 * the peer's key, then deriveSessionKey; until then encryptPayload and decryptPayload throw. Each
 * encryption takes a fresh nonce counter value and encrypts an optional byte part and the
 * compressed Bundle part under nonces that differ only in byte 6. resetSession clears all keys and
 * raises the base counter, which every EncryptedBundle and HandshakeBundle carries so that
 * counterOffset can compare it with the local one.
 */
package com.zenvitec.buzzscreen.bridge;

import static com.zenvitec.buzzscreen.bridge.BundleUtil.bytesToInt;
import static com.zenvitec.buzzscreen.bridge.BundleUtil.deserializeBundle;
import static com.zenvitec.buzzscreen.bridge.BundleUtil.intToBytes;
import static com.zenvitec.buzzscreen.bridge.BundleUtil.serializeBundle;

import android.os.Bundle;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.libsodium.jni.NaCl;
import org.libsodium.jni.Sodium;

class CryptoContext {
    private static final String TAG = "CryptoContext";

    /**
     * baseLock guards baseCounter, nonceLock guards nonceCounter, and keyLock guards writes to the
     * key fields and stateFlag; several getters read these fields without a lock.
     */
    private final Object baseLock = new Object();
    private final Object nonceLock = new Object();
    private final Object keyLock = new Object();
    /**
     * Volatile so that the double-checked getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile CryptoContext instance = null;

    private Base64Bytes localPublicKey;
    private Base64Bytes localSecretKey;
    private Base64Bytes remotePublicKey;
    private Base64Bytes sessionKey;

    private Integer baseCounter;
    private Integer nonceCounter;
    private boolean stateFlag = false;

    private CryptoContext() {
        // Initialises the libsodium JNI binding before this object makes any Sodium call.
        NaCl.sodium();

        baseCounter = 0;
        nonceCounter = 0;
    }

    static CryptoContext getInstance() {
        if (instance == null) {
            synchronized (CryptoContext.class) {
                if (instance == null) {
                    instance = new CryptoContext();
                }
            }
        }
        return instance;
    }

    /**
     * Resolving the Sodium class tells whether the binding is on the classpath; a missing class
     * shows up as NoClassDefFoundError or ClassNotFoundException and gives false.
     */
    static boolean isLibraryIntegrated() {
        try {
            Class<?> cls = Class.forName(Sodium.class.getName());
            return cls != null;
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            LogHelper.w(TAG, "[isCryptoLibraryIntegrated] libsodium Library not integrated");
            return false;
        }
    }

    /**
     * Positive when the received bundle carries a later base counter than the local one: a bundle
     * at 5 against a local 3 gives 2.
     */
    int counterOffset(BaseBundle bundle) {
        return bundle.getBaseCounter() - baseCounter;
    }

    static class EncryptException extends Exception {
        EncryptException(String msg) {
            super(msg);
        }
    }

    /**
     * The counter travels as the encrypted message part in 4-byte little-endian form, and
     * decryptWithCounter reads it back.
     */
    EncryptedBundle encryptBundleWithCounter(int counter, Bundle bundle) throws EncryptException {
        return encryptBundle(intToBytes(counter), bundle);
    }

    EncryptedBundle encryptBundleOnly(Bundle bundle) throws EncryptException {
        return encryptBundle(null, bundle);
    }

    EncryptedBundle encryptMessage(String message, Bundle bundle) throws EncryptException {
        byte[] messageBytes;
        try {
            messageBytes = message.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new EncryptException("UnsupportedEncodingException");
        }

        return encryptBundle(messageBytes, bundle);
    }

    private EncryptedBundle encryptBundle(byte[] plainTextBytes, Bundle bundle) throws EncryptException {
        int nonce = nextNonce();
        // The nonce is 8 bytes: bytes 0-3 hold the counter little-endian and the rest start at
        // zero, so counter 258 gives {2,1,0,0,0,0,0,0}.
        byte[] newNonce = Arrays.copyOf(intToBytes(nonce), 8);

        LogHelper.d(TAG, "encryptBundle: " + nonce);

        // Byte 6 of the nonce separates the message part (1) from the bundle part (2)
        Base64Bytes cipherText = null;
        Base64Bytes cipherBundle;
        if (plainTextBytes != null) {
            newNonce[6] = 1;
            cipherText = getInstance().encryptPayload(newNonce, plainTextBytes);
        }

        newNonce[6] = 2;
        // The bundle part gets byte 6 set to 2 even when there is no message part, so the receiver
        // can rebuild the same nonce from the counter alone.
        cipherBundle = getInstance().encryptPayload(newNonce, serializeBundle(bundle));

        return cipherText == null
                ? new EncryptedBundle(getInstance().getBaseCounter(), nonce, cipherBundle)
                : new EncryptedBundle(getInstance().getBaseCounter(), nonce, cipherText, cipherBundle);
    }

    private int nextNonce() {
        synchronized (nonceLock) {
            int currentNonce = nonceCounter;
            // Wraps to 0 instead of going negative: from 2147483646, the next stored value is
            // 2147483647 % 2147483647 = 0. resetSession leaves this counter untouched.
            nonceCounter = (currentNonce + 1) % Integer.MAX_VALUE;
            return currentNonce;
        }
    }

    static class DecryptException extends Exception {
        DecryptException(String msg) {
            super(msg);
        }
    }

    Pair<Integer, Bundle> decryptWithCounter(EncryptedBundle object) throws DecryptException {
        Pair<byte[], Bundle> result = decryptParts(object);

        // Expects a message part made by encryptBundleWithCounter; without one, result.first is
        // null.
        int counter = bytesToInt(result.first);
        Bundle bundle = result.second;
        return new Pair<>(counter, bundle);
    }

    Bundle decryptBundle(EncryptedBundle object) throws DecryptException {
        Pair<byte[], Bundle> result = decryptParts(object);
        return result.second;
    }

    Pair<String, Bundle> decryptMessage(EncryptedBundle object) throws DecryptException {
        String messageText;
        Bundle bundle;

        try {
            Pair<byte[], Bundle> result = decryptParts(object);
            messageText = new String(result.first, "UTF-8");
            bundle = result.second;
        } catch (UnsupportedEncodingException e) {
            throw new DecryptException("UnsupportedEncodingException");
        }
        return new Pair<>(messageText, bundle);
    }

    private Pair<byte[], Bundle> decryptParts(EncryptedBundle object) throws DecryptException {
        // Rebuilds the sender's nonce from the counter stored in the object, with byte 6 set to 1
        // or 2 as in encryptBundle.
        byte[] baseCounterValue = intToBytes(object.getNonce());
        byte[] nonce = Arrays.copyOf(baseCounterValue, 8);

        Base64Bytes encryptedMessage = object.getEncryptedMessage();
        byte[] messageBytes = null;
        if (encryptedMessage != null) {
            nonce[6] = 1;
            messageBytes = getInstance().decryptPayload(nonce, encryptedMessage);
        }

        nonce[6] = 2;
        byte[] deserializeBytes = getInstance().decryptPayload(nonce, object.getEncryptedBundle());
        Bundle bundle = deserializeBundle(deserializeBytes);

        return new Pair<>(messageBytes, bundle);
    }

    Base64Bytes encryptPayload(byte[] nonce, byte[] bytes) throws EncryptException {
        // The key is read once into a local, so a concurrent resetSession cannot null it between
        // the check and its use.
        Base64Bytes key = sessionKey;
        if (key == null) {
            throw new EncryptException("Failed to encrypt the message: No session key");
        }

        byte[] additionalData = new byte[0];
        byte[] extraData = new byte[0];
        // Room for the plaintext plus the Poly1305 authentication tag that libsodium appends.
        byte[] ciphertext = new byte[bytes.length + Sodium.crypto_aead_chacha20poly1305_abytes()];
        int[] ciphertextLen = new int[1];

        int result = Sodium.crypto_aead_chacha20poly1305_encrypt(
                ciphertext,
                ciphertextLen,
                bytes,
                bytes.length,
                additionalData,
                0,
                extraData,
                nonce,
                key.getBytes());

        if (result != 0) {
            throw new EncryptException("Failed to encrypt the message");
        }

        return new Base64Bytes(Arrays.copyOfRange(ciphertext, 0, ciphertextLen[0]));
    }

    byte[] decryptPayload(byte[] nonce, Base64Bytes base64Bytes) throws DecryptException {
        Base64Bytes key = sessionKey;
        if (key == null) {
            throw new DecryptException("Failed to decrypt the message: No session key");
        }

        byte[] ciphertext = base64Bytes.getBytes();
        byte[] additionalData = new byte[0];
        byte[] extraData = new byte[0];
        // The ciphertext length is an upper bound, since the plaintext is shorter by the tag.
        byte[] plaintext = new byte[ciphertext.length];
        int[] plaintextLength = new int[1];

        int result = Sodium.crypto_aead_chacha20poly1305_decrypt(
                plaintext,
                plaintextLength,
                extraData,
                ciphertext,
                ciphertext.length,
                additionalData,
                0,
                nonce,
                key.getBytes());

        // A nonzero result means the tag did not verify: wrong key, wrong nonce or altered
        // ciphertext.
        if (result != 0) {
            throw new DecryptException("Failed to decrypt the message");
        }

        return Arrays.copyOfRange(plaintext, 0, plaintextLength[0]);
    }

    void generateKeyPair() {
        synchronized (keyLock) {
            // X25519: 32 random bytes form the secret scalar, and the public key is that scalar
            // times the curve base point.
            byte[] localPublicKeyBytes = new byte[32];
            byte[] localSecretKeyBytes = new byte[32];
            Sodium.randombytes_buf(localSecretKeyBytes, 32);
            Sodium.crypto_scalarmult_curve25519_base(localPublicKeyBytes, localSecretKeyBytes);
            localPublicKey = new Base64Bytes(localPublicKeyBytes);
            localSecretKey = new Base64Bytes(localSecretKeyBytes);

            LogHelper.d(TAG, "Key pair is generated");
        }
    }

    void deriveSessionKey() {
        byte[] sessionKeyBytes = new byte[32];
        // Needs generateKeyPair and setRemotePublicKey to have run first; the shared secret is
        // computed outside keyLock from the current fields.
        Sodium.crypto_scalarmult_curve25519(sessionKeyBytes, localSecretKey.getBytes(), remotePublicKey.getBytes());

        synchronized (keyLock) {
            sessionKey = new Base64Bytes(sessionKeyBytes);
            // Dropping the secret key once the session key exists makes hasLocalSecretKey false,
            // and this method cannot run again until a new key pair is generated.
            localSecretKey = null;
        }

        LogHelper.d(TAG, "Session key is generated");
    }

    /**
     * A new key pair follows the reset, so the next handshake carries a fresh public key along
     * with the raised base counter.
     */
    void restart(int filledCycles) {
        resetSession(filledCycles);
        generateKeyPair();
    }

    void advanceSession() {
        restart(1);
    }

    /**
     * Unlike advanceSession, this leaves no local key pair, so isAwaitingPeer stays false until
     * generateKeyPair is called.
     */
    void skipOneCounter() {
        resetSession(1);
    }

    void resetSession(int filledCycles) {
        synchronized (keyLock) {
            localSecretKey = null;
            sessionKey = null;
            remotePublicKey = null;
            localPublicKey = null;
            stateFlag = false;
        }

        synchronized (baseLock) {
            // filledCycles can move the counter past several sessions at once: restart(3) from
            // base 4 gives 7.
            baseCounter += filledCycles;
        }
    }

    /**
     * Reads the fields without a lock; remotePublicKey is null until the peer's key is set, and
     * both keys are null after a reset.
     */
    HandshakeBundle getHandshakeBundle() {
        return new HandshakeBundle(
                baseCounter,
                localPublicKey,
                remotePublicKey
        );
    }

    boolean differsFromLocalPublicKey(Base64Bytes value) {
        Base64Bytes currentPublicKey = localPublicKey;
        return currentPublicKey == null || !currentPublicKey.contentEquals(value);
    }

    /**
     * Returns true only when the stored key changes. The first check returns early without locking
     * when the key is unchanged, and it is repeated under keyLock because another thread may
     * change the key in between.
     */
    boolean setRemotePublicKey(Base64Bytes value) {
        Base64Bytes currentRemoteKey = remotePublicKey;
        if (currentRemoteKey != null && currentRemoteKey.contentEquals(value)) {
            return false;
        }

        synchronized (keyLock) {
            Base64Bytes lockedRemoteKey = remotePublicKey;
            if (lockedRemoteKey == null || !lockedRemoteKey.contentEquals(value)) {
                remotePublicKey = value;
                return true;
            }
            return false;
        }
    }

    boolean isAwaitingPeer() {
        return localPublicKey != null && remotePublicKey == null;
    }

    boolean hasLocalSecretKey() {
        return localSecretKey != null;
    }

    boolean hasSessionKey() {
        return sessionKey != null;
    }

    /**
     * Returns whether the flag changed, so callers can act only on transitions.
     */
    boolean updateStateFlag(boolean newStateFlag) {
        synchronized (keyLock) {
            boolean isNewState = stateFlag != newStateFlag;
            stateFlag = newStateFlag;
            return isNewState;
        }
    }

    int getBaseCounter() {
        return baseCounter;
    }
}
