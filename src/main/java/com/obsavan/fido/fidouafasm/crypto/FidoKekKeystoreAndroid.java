/*
 * Creates and manages a pair of AES keys in the Android Keystore for each key name and fingerprint
 * flag: a session key whose authorization lasts a short window, and a permanent key that, on
 * Android N and later with fingerprint required, is invalidated by new biometric enrollment.
 * Construction generates the pair unless both already exist. Before either cipher is handed out,
 * the permanent key is probed with a trial encryption init. If the probe or the later lookup
 * fails, both keys are deleted so the next construction regenerates them, and the caller gets an
 * ASMProcessingException.
 */
package com.obsavan.fido.fidouafasm.crypto;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;

import com.obsavan.fido.commonhelper.msgs.ConstUAFCommon;
import com.obsavan.fido.fidohelper.encoder.Base64url;
import com.obsavan.fido.fidouafasm.devman.DeviceManager;
import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * @file FidoKekKeystoreAndroid.java
 */
public class FidoKekKeystoreAndroid implements FidoKekKeystore {

    public static final String TAG = FidoKekKeystoreAndroid.class.getSimpleName();
    private static final String PERMANENT = "_perm";

    /**
     * Seconds a session key stays usable after a successful user authentication; applied only in
     * genKey.
     */
    private static final int KEY_TIMEOUT_SECS = 10;

    /**
     * Used only to ask DeviceManager whether the device supports fingerprint authentication.
     */
    private Context ctx;


    /**
     * Keys are generated here, so any object from this constructor or createKeyStore has already
     * attempted creation; failures are swallowed and show up later in getCipher or getPermCipher.
     */
    FidoKekKeystoreAndroid(Context ctx, String keyName, boolean fingerPrintRequired) {
        this.ctx = ctx;
        initializeEngine(keyName, fingerPrintRequired);
    }

    public static FidoKekKeystoreAndroid createKeyStore(Context ctx, String keyName, boolean fingerPrintRequired) {
        return new FidoKekKeystoreAndroid(ctx, keyName, fingerPrintRequired);
    }

    /**
     * Generates the session key: when fingerprint auth is supported and required, the key needs
     * user authentication and stays usable for KEY_TIMEOUT_SECS afterwards; otherwise no
     * authentication is required.
     */
    private void genKey(String keyId, boolean fingerPrintRequired, boolean isStrongBoxSupport) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException, ASMProcessingException {

        KeyGenParameterSpec.Builder builder = null;
        // True when DeviceManager reports that the device supports fingerprint authentication.
        boolean isFingerPrintAuth = isFingerprintAuthUnAvailable();
        if (isFingerPrintAuth) {
            builder = KeyCodec.getKeyBuilder(keyId, fingerPrintRequired);
        } else {
            builder = KeyCodec.getKeyBuilder(keyId, false);
        }

        // KeyCodec returns null below Android M, where these keystore specs are unavailable.
        if (builder == null) {
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }

        if (isFingerPrintAuth && fingerPrintRequired) {
            builder.setUserAuthenticationValidityDurationSeconds(KEY_TIMEOUT_SECS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later the attestation challenge is the SHA-256 digest of the string
            // from Base64url.generateRandomHexString.
            builder.setAttestationChallenge(SHA.sha(Base64url.generateRandomHexString().getBytes(), SHA.SHA_256));
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isStrongBoxSupport) {
            builder.setIsStrongBoxBacked(true);
        }

        generator.init(builder.build());

        generator.generateKey();
    }

    /**
     * Generates the permanent key under the same authentication rule as genKey but with no
     * validity window, so when authentication is required each use needs its own authentication.
     */
    private void genPermanentKey(String keyName, boolean fingerPrintRequired, boolean isStrongBoxSupport) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException, ASMProcessingException {

        KeyGenParameterSpec.Builder builder = null;
        boolean isFingerPrintAuth = isFingerprintAuthUnAvailable();
        if (isFingerPrintAuth) {
            builder = KeyCodec.getKeyBuilder(keyName, fingerPrintRequired);
        } else {
            builder = KeyCodec.getKeyBuilder(keyName, false);
        }

        if (builder == null) {
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // With fingerprint required, enrolling new biometrics invalidates this key, which
            // makes doPreTesting fail and leads to deletion of both keys.
            builder.setInvalidatedByBiometricEnrollment(fingerPrintRequired);
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isStrongBoxSupport) {
            builder.setIsStrongBoxBacked(true);
        }

        generator.init(builder.build());

        generator.generateKey();
    }

    private void generateKekKey(String keyName, boolean fingerPrintRequired) throws ASMProcessingException {
        try {

            // For keyName "abc" and true the aliases are "keystore_abc_true" and
            // "keystore_abc_perm_true".
            String keyId = getKeyId(keyName, fingerPrintRequired);
            String permKeyId = getPermanentKeyId(keyName, fingerPrintRequired);

            // Generation is skipped only when both keys exist; if just one is present, both are
            // generated again under the same aliases.
            if (hasKekKey(keyId) && hasKekKey(permKeyId)) return;

            boolean isStrongBoxSupport = isStrongBoxSupport();
            genKey(keyId, fingerPrintRequired, isStrongBoxSupport);
            genPermanentKey(permKeyId, fingerPrintRequired, isStrongBoxSupport);
        } catch (GeneralSecurityException e) {
            // Any provider or parameter failure becomes UAF_ASM_STATUS_ERROR, which
            // initializeEngine then discards.
            Log.e(TAG, String.format("Exception thrown in Key Generation NotSupported Algorithm: %s", e.getMessage()));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    private KeyStore getAndroidKeyStore() throws ASMProcessingException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore;
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, String.format("Exception thrown in getAndroidKeyStore : %s", e.getMessage()));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    private String getKeyId(String keyName, boolean fingerPrintRequired) {
        return "keystore_" + keyName + "_" + fingerPrintRequired;
    }

    private String getPermanentKeyId(String keyName, boolean fingerPrintRequired) {
        return getKeyId(keyName + PERMANENT, fingerPrintRequired);
    }

    /**
     * Returns false for a missing alias, a non-secret entry or a lookup error, so generateKekKey
     * treats all of these as absent; a keystore load failure still throws.
     */
    private boolean hasKekKey(String keyName) throws ASMProcessingException {
        try {
            KeyStore androidKeyStore = getAndroidKeyStore();
            KeyStore.Entry entry = androidKeyStore.getEntry(keyName, null);
            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                Log.w(TAG, "Not an instance of a SecretKeyEntry");
                return false;
            }
            SecretKey secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();

            return (secretKey != null);
        } catch (KeyStoreException | UnrecoverableEntryException | NoSuchAlgorithmException e) {
            Log.e(TAG, String.format("Exception thrown in Get kek Key : %s", e.getMessage()));
            return false;
        }
    }

    /**
     * Swallows every failure so construction never throws; a missing key is caught later by
     * doPreTesting.
     */
    private void initializeEngine(String keyName, boolean fingerPrintRequired) {
        try {
            generateKekKey(keyName, fingerPrintRequired);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFingerprintAuthUnAvailable() {
        return DeviceManager.getInstance().isDeviceSupportFingerprintAuth(ctx);
    }

    private boolean isStrongBoxSupport() {
        return false;
    }

    /**
     * Deletes the alias only when it holds a secret key, and ignores missing aliases and errors,
     * so cleanup can call it on both aliases whatever their state.
     */
    private void removeTestKey(String keyId) {
        try {
            KeyStore androidKeyStore = getAndroidKeyStore();
            KeyStore.Entry entry = androidKeyStore.getEntry(keyId, null);
            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                Log.w(TAG, PRIVATE_KEY_ERR_MESSAGE);
                return;
            }
            androidKeyStore.deleteEntry(keyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String PRIVATE_KEY_ERR_MESSAGE = "Not an instance of a PrivateKeyEntry";

    /**
     * Probes the permanent key, even when the session key is what the caller wants, by
     * initializing a cipher for encryption with it; true means the alias exists and init
     * succeeded, and any exception, such as an invalidated key, gives false.
     */
    @Override
    public boolean doPreTesting(String keyName, boolean fingerPrintRequired) {
        try {
            KeyStore androidKeyStore = getAndroidKeyStore();
            String keyId = getPermanentKeyId(keyName, fingerPrintRequired);
            KeyStore.Entry entry = androidKeyStore.getEntry(keyId, null);
            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                Log.w(TAG, PRIVATE_KEY_ERR_MESSAGE);
                return false;
            }
            SecretKey secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();

            Cipher cipher = Cipher.getInstance(ConstUAFCommon.getCipherTemplate());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public Cipher getCipher(String keyName, boolean fingerPrintRequired) throws ASMProcessingException {
        // A failed probe deletes both keys so the next construction for this name starts fresh,
        // and reports the key as permanently gone.
        if (!doPreTesting(keyName, fingerPrintRequired)) {
            removeTestKey(getKeyId(keyName, fingerPrintRequired));
            removeTestKey(getPermanentKeyId(keyName, fingerPrintRequired));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_KEY_DISAPPEARED_PERMANENTLY);
        }
        try {
            KeyStore androidKeyStore = getAndroidKeyStore();
            String keyId = getKeyId(keyName, fingerPrintRequired);
            // Only the session key's presence is checked; the returned Cipher is not initialized,
            // so the caller must init it with the session key.
            KeyStore.Entry entry = androidKeyStore.getEntry(keyId, null);
            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                Log.w(TAG, PRIVATE_KEY_ERR_MESSAGE);
                throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
            }
            return Cipher.getInstance(ConstUAFCommon.getCipherTemplate());

        } catch (Exception e) {
            // This catch also receives the ASMProcessingException thrown just above, so a missing
            // session key likewise deletes both keys and ends in UAF_ASM_STATUS_ERROR.
            Log.e(TAG, String.format("Exception thrown in get Cipher: %s", e.getMessage()));
            removeTestKey(getKeyId(keyName, fingerPrintRequired));
            removeTestKey(getPermanentKeyId(keyName, fingerPrintRequired));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    /**
     * Unlike getCipher, returns a cipher already initialized for encryption with the permanent
     * key, under the same probe and cleanup rules.
     */
    @Override
    public Cipher getPermCipher(String keyName, boolean fingerPrintRequired) throws ASMProcessingException {
        if (!doPreTesting(keyName, fingerPrintRequired)) {
            removeTestKey(getKeyId(keyName, fingerPrintRequired));
            removeTestKey(getPermanentKeyId(keyName, fingerPrintRequired));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_KEY_DISAPPEARED_PERMANENTLY);
        }
        try {
            KeyStore androidKeyStore = getAndroidKeyStore();
            String keyId = getPermanentKeyId(keyName, fingerPrintRequired);
            KeyStore.Entry entry = androidKeyStore.getEntry(keyId, null);
            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                Log.w(TAG, PRIVATE_KEY_ERR_MESSAGE);
                throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
            }

            SecretKey secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            Cipher cipher = Cipher.getInstance(ConstUAFCommon.getCipherTemplate());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher;
        } catch (Exception e) {
            Log.e(TAG, String.format("Exception thrown in get Cipher: %s", e.getMessage()));
            removeTestKey(getKeyId(keyName, fingerPrintRequired));
            removeTestKey(getPermanentKeyId(keyName, fingerPrintRequired));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }
}
