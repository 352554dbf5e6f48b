package com.obsavan.fido.fidouafclient.uafs;

import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * This is Helper of FidoBaseClientActivity
 * @see com.obsavan.fido.fidouafclient.uafs.FidoBaseClientActivity
 */
public class FidoBaseClientHelper {

    /**
     * Holds the shared instance, created on the first getInstance call.
     */
    private static FidoBaseClientHelper operationInstance;

    /**
     * gets singleton instance
     * @return FidoBaseClientHelper instance
     */
    public static FidoBaseClientHelper getInstance() {

        if(operationInstance == null) {
            operationInstance = new FidoBaseClientHelper();
        }

        return operationInstance;
    }

    /**
     * check whether the authenticator's ASM activity is among the resolved activities
     * @param resolveInfoList look up resolve info validation
     * @return result true - Installed Asm, false - Not Installed Asm
     */
    private boolean lookupPackageActivityFromIntentUnderN(List<ResolveInfo> resolveInfoList) {

        for(ResolveInfo resolveInfo : resolveInfoList) {

            // Package and class name are both compared case-insensitively. Each entry is expected
            // to carry an activityInfo.
            if (resolveInfo.activityInfo.packageName != null && resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.obsavan.fidoauthenticator")) {

                if (resolveInfo.activityInfo.name != null && !resolveInfo.activityInfo.name.isEmpty() && resolveInfo.activityInfo.name.equalsIgnoreCase("com.obsavan.fido.fidouafasm.FidoASMActivity")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * check whether the authenticator's ASM activity is among the resolved activities
     * @param resolveInfoList look up resolve info validation
     * @return result true - Installed Asm, false - Not Installed Asm
     */
    public boolean lookupPackageActivityFromIntent(List<ResolveInfo> resolveInfoList) {

        // Every call goes straight to the single implementation, whatever the OS version.
        return lookupPackageActivityFromIntentUnderN(resolveInfoList);
    }
}
