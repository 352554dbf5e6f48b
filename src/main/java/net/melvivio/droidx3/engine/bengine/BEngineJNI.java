/*
 * Bridges Java to a native scanning engine. It declares the native entry points, loads the native
 * library once after checking a signature appended to the library file, and forwards native scan
 * results to a registered RecordSink. LoadLibrary has to succeed before any native method is
 * called, or the JNI lookup fails. Its outcome is cached in static state that later calls share.
 * callbackScanResult hands each result to whatever sink setListener last stored, and drops it when
 * there is none.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import net.melvivio.d3o.core.RecordSink;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;

public class BEngineJNI {
    /**
     * Number of trailing bytes in the library file that hold the signature; verifyLibrary splits
     * the file at its length minus this value.
     */
    public static final int SIGN_BYTES_LENGTH = 256;
    public static final String PUBLICKEY_FOR_JNI_VERIFY = DroidXState.decryptString("");

    /**
     * Cached outcome of the one-time check, returned by every LoadLibrary call after the first.
     */
    private static boolean libraryLoaded;
    private static final String defaultConfig = DroidXState.decryptString("");
    public static final String UPDATE_MODE_ALL = DroidXState.decryptString("");
    public static final String UPDATE_MODE_PATTERN = DroidXState.decryptString("");

    /**
     * Written by setListener and read by callbackScanResult; null means results are discarded.
     */
    private static RecordSink listener = null;

    public static native String TestEcdsaSign();
    public static native void SetLogServerDomain(String logServerDomain);
    public static native void SetDataDirPreFix(String dataDirPreFix);

    public static native int MeasurePatternSize(int callbackPtr);

    public static native String ScanObjects(int baScan, int callbackPtr);

    public static native String ScanObjectsThread(int asScan, int callbackPtr);

    public static native String ScanPackage(String sScanPackage, int callbackPtr);

    public static native String PackageBuild(int piPackageBuild, String callbackPtr);

    public static native String CountObjects(int result);

    public static native String GetEngineStatus(int mode);

    public static native String UpdateEngine(Object engine, String packfile, String authfile,
                                             int mode, String js_param, int packfilesize, String js_in);

    public static native String Pmon(int aPmon, int cmd);

    public static native String TaskMgr(int aTask, int cmd);


    public static native String fHook(int runtimeHookControl);


    public static native String RootingCheck(Context appContext, int atomicRoot);


    public static native void RootingCheckEx(int aRootCheck);


    public static native String PmonEx(int aTaskCount);

    public static native String GetStatus(int iEngineStatus);


    public static native String SetFolderList(String folderListString);

    public static native String GetCurrentDetectedMalwares();

    public static native String GetVersion(String inMaskString, int inVersionType);


    /**
     * Reads the field once into a local, so the null check and the write use the same sink even if
     * setListener replaces it in between.
     */
    public static void callbackScanResult(String listenerString, byte[] result, long needFree) {
        RecordSink currentResultListener = BEngineJNI.listener;
        if (currentResultListener != null) {
            currentResultListener.write(listenerString, result, needFree);
        }
    }

    private static boolean initialized = false;
    /**
     * Only the first completed call decides; later calls return the cached result without
     * retrying, even after a failure.
     */
    public static boolean LoadLibrary(Context context) {
        if (!initialized){
            // The short-circuit skips verification entirely below Gingerbread. An unchecked
            // exception escaping verifyLibrary leaves initialized false, so the next call tries
            // again.
            libraryLoaded = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || verifyLibrary(context);
            if (libraryLoaded) System.loadLibrary(DroidXState.decryptString(""));
            initialized = true;
        }
        return libraryLoaded;
    }

    /**
     * Returns true only if the signature verifies, or if the file is missing for an allowed
     * reason; other failures log and return false.
     */
    private static boolean verifyLibrary(Context context) {
        boolean result = false;
        String errString = null;

        if (context == null) {
            DXLog.LOGE(DroidXState.decryptString(""), DroidXState.decryptString(""));
            return false;
        }

        String libPath = context.getApplicationInfo().nativeLibraryDir + DroidXState.decryptString("") + DroidXState.decryptString("") + DroidXState.decryptString("");

        FileInputStream in = null;
        try {
            File f = new File(libPath);
            in = new FileInputStream(f);

            // The library file ends with a signature over the preceding bytes
            int dataLen = (int) (f.length() - SIGN_BYTES_LENGTH);
            // A 10,256-byte file gives dataLen 10,000, the signed body. A file shorter than 256
            // bytes makes dataLen negative, so this allocation throws NegativeArraySizeException,
            // which is caught below.
            byte[] objectData = new byte[dataLen];
            byte[] signedObjectData = new byte[SIGN_BYTES_LENGTH];

            // Body and signature are read in file order; the second read continues from where the
            // first stopped.
            in.read(objectData, 0, dataLen);
            in.read(signedObjectData, 0, SIGN_BYTES_LENGTH);

            // The key is rebuilt from its Base64 X.509 encoding; the key and signature algorithm
            // names come from decoded strings.
            byte[] publicKeyData = Base64.decode(DroidXState.decryptString(""), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
            KeyFactory fact = KeyFactory.getInstance(DroidXState.decryptString(""));
            PublicKey publicKey = fact.generatePublic(keySpec);
            Signature verifier = Signature.getInstance(DroidXState.decryptString(""));
            verifier.initVerify(publicKey);
            verifier.update(objectData, 0, objectData.length);
            result = verifier.verify(signedObjectData);

        } catch (FileNotFoundException e) {
            ApplicationInfo ai = context.getApplicationInfo();
            String srcPath = ai.sourceDir;
            // A missing file counts as verified when sourceDir has the expected prefix, or on
            // Marshmallow and later when FLAG_EXTRACT_NATIVE_LIBS is clear.
            if ((srcPath != null && srcPath.startsWith(DroidXState.decryptString("")))
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) == 0)) {
                // Native libraries are not extracted to disk, so the file cannot be checked
                result = true;
            } else {
                // Any other missing-file case keeps result false and is logged.
                errString = e.getMessage();
            }

        } catch (NoSuchAlgorithmException e) {
            errString = e.getMessage();
        }  catch (InvalidKeySpecException e) {
            errString = e.getMessage();
        } catch (InvalidKeyException e) {
            errString = e.getMessage();
        } catch (SignatureException e) {
            errString = e.getMessage();
        } catch (IOException e) {
            errString = e.getMessage();
        } catch (NegativeArraySizeException e){
            errString = e.getMessage();
        } finally {
            try {
                // Closing in finally releases the stream after success and after every caught
                // failure.
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // An exception with a null message leaves errString null, so that failure is not logged.
        if (errString != null) DXLog.LOGE(DroidXState.decryptString(""), DroidXState.decryptString("") + errString);

        return result;
    }

    /**
     * Replaces the sink for all later callbacks; passing null stops delivery.
     */
    public static void setListener(RecordSink listener) {
        BEngineJNI.listener = listener;
    }
}
