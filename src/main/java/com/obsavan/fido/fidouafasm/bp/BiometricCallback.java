/*
 * Receives the outcome of one biometric prompt: a crypto object or an error.
 */
package com.obsavan.fido.fidouafasm.bp;

import androidx.biometric.BiometricPrompt;

public interface BiometricCallback {

    void onAuthenticated(BiometricPrompt.CryptoObject crypto);

    void onError(int errorCode, String errString);

}
