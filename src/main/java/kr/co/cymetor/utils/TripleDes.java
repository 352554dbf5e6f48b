/*
 * Encrypts and decrypts byte arrays with DES or triple DES using one key held in a static field,
 * so setKey or setDESKey must run before encrypt or decrypt. The transformation string picks the
 * key type, triple DES when it contains "DESede", and the mode, with an IV of eight zero bytes
 * when it contains "CBC". Failures are printed and give a null result instead of an exception.
 */
package kr.co.cymetor.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDes {

    /**
     * Shared by every call; getKey reads it, so it stays null until a setter runs.
     */
    private static byte[] key;

    /**
     * Returns null for null or empty input and for any failure in cipher lookup, key building or
     * decryption.
     */
    public static byte[] decrypt(byte[] data, String transformation) {

        byte[] resultBytes = null;

        if (data == null || data.length == 0) {
            return resultBytes;
        }

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(transformation);

            // A transformation without CBC gets no IV; CBC gets the same zero IV that encrypt
            // uses, so its output decrypts here.
            if (!transformation.contains("CBC")) {
                cipher.init(Cipher.DECRYPT_MODE, getKey(transformation));
                resultBytes = cipher.doFinal(data);
            } else {
                byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, getKey(transformation), ivParameterSpec);
                resultBytes = cipher.doFinal(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultBytes;
    }

    /**
     * Pads hex text, two characters per byte, by appending byte 80 and then 00 bytes until the
     * byte count is a multiple of eight. For "AABBCC", adding "80" gives 4 bytes, so 4 zero bytes
     * follow to reach 8.
     */
    public static String desPadding(String plainText) {
        plainText = plainText + "80";

        int BLOCK_SIZE = 8;
        int addByteCnt = (BLOCK_SIZE - ((plainText.length() / 2) % BLOCK_SIZE)) % BLOCK_SIZE;

        for (int i = 0; i < addByteCnt; i++) {
            plainText = plainText + "00";
        }

        return plainText;
    }

    public static byte[] encrypt(byte[] data, String transformation) {

        byte[] resultBytes = null;

        if (data == null || data.length == 0) {
            return resultBytes;
        }

        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance(transformation);


            if (transformation.contains("CBC")) {
                byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, getKey(transformation), ivParameterSpec);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, getKey(transformation));
            }

            resultBytes = cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return resultBytes;
    }

    /**
     * Builds a triple DES key when the transformation names DESede and a single DES key otherwise;
     * if the stored bytes don't fit the spec, the exception is printed and null is returned.
     */
    public static Key getKey(String transformation) {
        Key secretKey = null;

        try {
            if (transformation.contains("DESede")) {
                secretKey = getKey2(key);
            } else {
                secretKey = getKey1(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return secretKey;
    }

    public static Key getKey1(byte[] key) throws Exception {
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("DES");
        return keyFactory.generateSecret(desKeySpec);
    }

    public static Key getKey2(byte[] key) throws Exception {
        DESedeKeySpec desEdeKeySpec = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("DESede");
        return keyFactory.generateSecret(desEdeKeySpec);
    }

    public static void setDESKey(byte[] key) {
        TripleDes.key = key;
    }


    /**
     * Expands a key of at least 16 bytes to 24 by repeating its first 8 bytes at the end, so the
     * third subkey equals the first; a shorter array makes arraycopy throw.
     */
    public static void setKey(byte[] key) {
        byte[] desKey = new byte[24];

        System.arraycopy(key, 0, desKey, 0, 16);
        System.arraycopy(key, 0, desKey, 16, 8);

        setDESKey(desKey);
    }
}
