/*
 * Reads a boolean meta-data flag from another installed app's manifest, converts ints to and from
 * 4-byte little-endian arrays, and turns a Bundle into gzip-compressed Parcel bytes and back.
 * CryptoContext uses the int conversions for counters and nonces, and uses the Bundle conversions
 * for what it encrypts and what it gets back on decryption, so serializeBundle and
 * deserializeBundle must stay inverses.
 */
package com.zenvitec.buzzscreen.bridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class BundleUtil {
    private static final String TAG = "Util";
    private static final String META_FLAG_SUPPORT_ENCRYPTION_CURVE25519_CHACHA20_POLY1305 =
            "com.zenvitec.buzzscreen.bridge.support_encryption_curve25519_chacha20_poly1305";
    private static final int METADATA = PackageManager.GET_META_DATA;

    private BundleUtil() {}

    /**
     * True only when the partner app declares this key as boolean true; a missing key, missing
     * meta-data or an uninstalled package all give false.
     */
    static boolean isPartnerEncryptionEnabled(Context context, String packageName) {
        return hasMetaFlag(context, packageName, META_FLAG_SUPPORT_ENCRYPTION_CURVE25519_CHACHA20_POLY1305);
    }

    static boolean hasMetaFlag(Context context, String packageName, String flagKey) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(packageName, METADATA)
                    .metaData;
            if (metaData == null) {
                return false;
            }
            // Bundle.getBoolean returns false when the key is absent or not a boolean.
            return metaData.getBoolean(flagKey);

        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.d(TAG, "Partner package is not found: " + packageName);
            return false;
        }
    }

    /**
     * Little-endian, with bytes[0] as the lowest byte; the three lower bytes are masked with 0xFF
     * so they are not sign-extended, while bytes[3] needs no mask because its bits land at the
     * top. Example: {2, 1, 0, 0} gives 258. Needs at least 4 bytes.
     */
    static int bytesToInt(byte[] bytes) {
        return bytes[3] << 24 | (bytes[2] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF);
    }

    /**
     * Inverse of bytesToInt: 258 becomes {2, 1, 0, 0}, and a negative value keeps its sign in
     * buffer[3].
     */
    static byte[] intToBytes(int value) {
        byte[] buffer = new byte[4];

        buffer[3] = (byte) (value >> 24);
        buffer[2] = (byte) (value >> 16);
        buffer[1] = (byte) (value >> 8);
        buffer[0] = (byte) value;

        return buffer;
    }

    static byte[] serializeBundle(Bundle bundle) {
        byte[] compressedBundle = null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);

            ByteArrayOutputStream byteArrayOutputStream =
                    new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
                    new BufferedOutputStream(byteArrayOutputStream));

            gzipOutputStream.write(parcel.marshall());
            // Closing finishes the gzip trailer and flushes the buffered stream, so the byte array
            // is complete only after this call.
            gzipOutputStream.close();
            compressedBundle = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            LogHelper.e(TAG, "serializeBundle: " + e.fillInStackTrace());
        } finally {
            parcel.recycle();
        }
        // Null when an IOException was thrown.
        return compressedBundle;
    }

    static Bundle deserializeBundle(byte[] compressedBundle) {
        Bundle bundle = null;
        Parcel parcel = Parcel.obtain();
        try {
            ByteArrayOutputStream byteArrayOutputStream =
                    new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            GZIPInputStream gzipInputStream = new GZIPInputStream(
                    new ByteArrayInputStream(compressedBundle));

            while ((length = gzipInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            gzipInputStream.close();
            byte[] uncompressedBundle = byteArrayOutputStream.toByteArray();
            // readBundle reads from the current position, so the position is rewound to 0 after
            // unmarshall.
            parcel.unmarshall(uncompressedBundle, 0, byteArrayOutputStream.size());

            parcel.setDataPosition(0);
            bundle = parcel.readBundle();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        // Null when decompression throws an IOException, such as for input that is not gzip data.
        return bundle;
    }
}
