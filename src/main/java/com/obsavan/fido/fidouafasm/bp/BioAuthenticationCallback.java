/*
 * Bridges androidx BiometricPrompt events to a BiometricCallback. startListening posts the
 * authenticate call to the main looper after 100 ms, and success forwards the crypto object given
 * at construction. Errors are forwarded unless stopListening has marked the session as
 * self-cancelled.
 */
package com.obsavan.fido.fidouafasm.bp;

import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricPrompt;

import java.util.Locale;

class BioAuthenticationCallback extends BiometricPrompt.AuthenticationCallback {

    /**
     * Returned to the UI callback on success, while the prompt itself runs with mPermCryptoObject.
     */
    private final BiometricPrompt.CryptoObject mCrypto;
    private final BiometricPrompt.CryptoObject mPermCryptoObject;

    private CancellationSignal mCancellationSignal;
    private boolean mSelfCancelled;

    private final BiometricCallback uiActivityCallback;

    BioAuthenticationCallback(BiometricCallback callback, BiometricPrompt.CryptoObject crypto, BiometricPrompt.CryptoObject permCrypto) {
        uiActivityCallback = callback;
        mCrypto = crypto;
        mPermCryptoObject = permCrypto;
    }

    /**
     * From API 24 up, the prompt is first tried with the perm crypto object. If that call throws,
     * the attempt is cancelled and retried with no crypto object, which is also the only path
     * below API 24.
     */
    private void processAuthenticate(BiometricPrompt biometricPrompt, BiometricPrompt.PromptInfo promptInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                biometricPrompt.authenticate(promptInfo, mPermCryptoObject);
            } catch (Exception e) {
                biometricPrompt.cancelAuthentication();
                biometricPrompt.authenticate(promptInfo);
            }
        } else
            biometricPrompt.authenticate(promptInfo);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Once stopListening has run, further errors are dropped; the negative-button case calls
        // it first, so later errors from the same session are ignored.
        if (!mSelfCancelled) {
            switch (errMsgId) {
                case BiometricPrompt.ERROR_NEGATIVE_BUTTON: {
                    stopListening();
                    // The %s format only turns the CharSequence into a String; the locale has no
                    // effect on it.
                    uiActivityCallback.onError(errMsgId, String.format(Locale.KOREAN, "%s", errString));
                } break;
                default: {
                    uiActivityCallback.onError(errMsgId, String.format(Locale.KOREAN, "%s", errString));
                } break;
            }
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        uiActivityCallback.onAuthenticated(mCrypto);
    }

    void startListening(BiometricPrompt biometricPrompt, BiometricPrompt.PromptInfo promptInfo) {
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                processAuthenticate(biometricPrompt, promptInfo);
            }
        }, 100);
    }

    void stopListening() {
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
