/*
 * Host-side sink for biometric outcomes: androidx success, platform-prompt confirmation success,
 * or an error code with a message.
 */
package com.obsavan.fido.fidouafasm.bp;

import androidx.biometric.BiometricPrompt;

public interface BioAuthProcessor {

    void processBioAuthentication(BiometricPrompt.CryptoObject crypto);

    void processBioConfirmation(android.hardware.biometrics.BiometricPrompt.CryptoObject crypto);

    void processAuthenticationError(int errorCode, String errString);

}
