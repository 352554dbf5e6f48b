package com.obsavan.fido.fidouafasm.uaf.op;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.obsavan.fido.fidohelper.encoder.Base64url;
import com.obsavan.fido.fidouafasm.crypto.SHA;
import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;

/**
 * ASM Helper Functions
 */
@SuppressLint("PackageManagerGetSignatures")
public class AsmUtils {

    /**
     * Holds the shared instance, created on the first getInstance call and kept for the life of
     * the process.
     */
    private static AsmUtils operationInstance;

    private AsmUtils() {

    }

    /**
     * retrieve App Signatures
     * @param packageInfo tha android package info
     */
    @SuppressLint("NewApi")
    private Signature[] getAppSignatureP(PackageInfo packageInfo) {
        // signingInfo is filled only when the package was fetched with GET_SIGNING_CERTIFICATES,
        // which retrieveThisPackageP does.
        return packageInfo.signingInfo.getApkContentsSigners();
    }

    private Signature[] getAppSignatureUnderP(PackageInfo packageInfo) {
        return packageInfo.signatures;
    }

    public static AsmUtils getInstance() {

        if(operationInstance == null) {
            operationInstance = new AsmUtils();
        }

        return operationInstance;
    }

    /**
     * retrieve the package info of the caller
     * @param context android context
     * @param originInfo ComponentName by caller via intent (only android)
     */
    private PackageInfo getPackageInfo(Context context, ComponentName originInfo) throws ASMProcessingException {
        try {

            PackageInfo thisPackage = retrieveThisPackage(context, originInfo);

            if(thisPackage == null) {
                // A missing package and any lookup exception are both reported as ASM error code
                // 1, so callers cannot tell them apart.
                throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
            }

            return thisPackage;
        } catch (Exception e) {
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    /**
     * create SHA-1 app signature hash as url safe string
     * @param packageInfo the android package info
     */
    private String getTargetPackageSignatureHash(PackageInfo packageInfo) throws ASMProcessingException {

        // This call is outside the try block, so errors while reading the signature are not turned
        // into ASMProcessingException.
        byte[] signature = getAppSignature(packageInfo);
        String sigHash;

        try {
            byte[] dig;
            dig = SHA.sha(signature, "SHA-1");
            sigHash = Base64url.encodeToUrlSafeString(dig);
        } catch(Exception e) {
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }

        return sigHash;
    }

    /**
     * retrieve the package info of the caller with its signatures
     * @param ctx android context
     * @param originInfo ComponentName by caller via intent (only android)
     */
    private PackageInfo retrieveThisPackage(Context ctx, ComponentName originInfo) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = ctx.getPackageManager();

        // This SDK split must match the one in getAppSignature. On P and later only signingInfo is
        // filled; below P only signatures is filled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            return retrieveThisPackageP(packageManager, originInfo);
        } else {
            return retrieveThisPackageUnderP(packageManager, originInfo);
        }
    }

    @SuppressLint("NewApi")
    private PackageInfo retrieveThisPackageP(PackageManager packageManager, ComponentName originInfo) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(originInfo.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
    }

    private PackageInfo retrieveThisPackageUnderP(PackageManager packageManager, ComponentName originInfo) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(originInfo.getPackageName(), PackageManager.GET_SIGNATURES);
    }

    public byte[] getAppSignature(PackageInfo packageInfo) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // Only the first signer is used. Any further signers of the package are ignored.
            return getAppSignatureP(packageInfo)[0].toByteArray();
        } else {
            return getAppSignatureUnderP(packageInfo)[0].toByteArray();
        }
    }

    /**
     * @param context the android AppCompatActivity Context
     * @param originInfo ComponentName by caller via intent (only android)
     */
    public String getCallerSignature(Context context, ComponentName originInfo) throws ASMProcessingException {

        // Returns the Base64url form of a SHA-1 digest over the raw bytes of the caller's first
        // signature.
        PackageInfo thisPackage = getPackageInfo(context, originInfo);

        return getTargetPackageSignatureHash(thisPackage);
    }

    public String getKHAccessToken(String... params) throws ASMProcessingException {

        // The params are joined in order with no separator, so ("ab", "c") and ("a", "bc") give
        // the same token.
        return SHA.sha256(TextUtils.concat(params).toString());
    }
}
