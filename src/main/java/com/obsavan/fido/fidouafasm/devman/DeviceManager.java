/*
 * Answers device capability questions: whether fingerprint hardware has at least one enrolled
 * fingerprint, whether BiometricManager reports success, and whether a secure lock screen is set.
 * Each check picks its API by SDK level, using the framework classes from Android M and the compat
 * or older calls below M. One instance is created on the first call to getInstance and shared
 * after that. It keeps no state, so each method depends only on the Context passed in.
 */
package com.obsavan.fido.fidouafasm.devman;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public class DeviceManager {
    /**
     * Stays null until the first getInstance call and is then returned on every later call.
     */
    private static DeviceManager operationInstance = null;

    private DeviceManager() {
        //Nop
    }

    public static DeviceManager getInstance() {
        if (operationInstance == null) {
            operationInstance = new DeviceManager();
        }
        return operationInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isDeviceSupportFingerprintAuthFromM(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        // All three conditions must hold. A null manager, missing hardware or zero enrolled
        // fingerprints each give false.
        return (fingerprintManager != null)
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    @SuppressWarnings("deprecation")
    private boolean isDeviceSupportFingerprintAuthUnderM(Context context) {
        FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);

        // The compat class is used below M, where the framework FingerprintManager is not
        // available.
        return fingerprintManagerCompat.isHardwareDetected()
                && fingerprintManagerCompat.hasEnrolledFingerprints();
    }

    public KeyguardManager getKeyGuardManager(Context context) {
        // The class-based getSystemService overload exists only from API 23 (M), so older devices
        // use the string service name and a cast.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                context.getSystemService(KeyguardManager.class)
                : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public boolean isDeviceSupportBioAuth(Context context) {
        BiometricManager biometricManager = context.getSystemService(BiometricManager.class);
        // Only BIOMETRIC_SUCCESS counts. Any other result, such as no hardware or nothing
        // enrolled, gives false, and so does a null manager.
        return (biometricManager != null) &&
                (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS);
    }

    public boolean isDeviceSupportFingerprintAuth(Context context) {
        // Dispatches on SDK level so the M-only FingerprintManager is never touched on older
        // devices.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                isDeviceSupportFingerprintAuthFromM(context)
                : isDeviceSupportFingerprintAuthUnderM(context);
    }

    public boolean isDeviceSupportKeyGuardLock(Context context) {
        KeyguardManager manager = getKeyGuardManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads as "manager non-null and device secure". For example, a null manager gives
            // !(true) = false. isDeviceSecure is M and later, so older releases fall back to
            // isKeyguardSecure.
            return !(null == manager || !manager.isDeviceSecure());
        } else {
            return !(null == manager || !manager.isKeyguardSecure());
        }
    }
}
