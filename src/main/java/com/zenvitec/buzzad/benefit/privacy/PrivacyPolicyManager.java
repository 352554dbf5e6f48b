/*
 * Reads and revokes the stored privacy answer through PrivacyPolicyUseCase, and shows a dialog
 * whose outcome goes to the listener. Only the OK button writes consent. Cancel and a dismissal by
 * back press or outside tap report false without changing what is stored, so a consent granted
 * earlier stays in place.
 */
package com.zenvitec.buzzad.benefit.privacy;

import android.app.AlertDialog;
import android.content.Context;

/** Asks the user to accept the privacy policy (a dialog) and keeps the answer. */
public class PrivacyPolicyManager {
    public interface OnConsentResultListener {
        void onResult(boolean accepted);
    }

    private final PrivacyPolicyUseCase privacyPolicyUseCase;

    public PrivacyPolicyManager(PrivacyPolicyUseCase privacyPolicyUseCase) {
        this.privacyPolicyUseCase = privacyPolicyUseCase;
    }

    public boolean isConsentGranted() {
        return privacyPolicyUseCase.isAccepted();
    }

    public void revokeConsent() {
        privacyPolicyUseCase.revoke();
    }

    public void showConsentUI(Context context, OnConsentResultListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(com.zenvitec.buzzad.benefit.presentation.feed.R.string.bz_privacy_consent_title)
                .setMessage(com.zenvitec.buzzad.benefit.presentation.feed.R.string.bz_privacy_consent_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Consent is stored before the listener runs, so calling isConsentGranted
                    // inside onResult already returns true.
                    privacyPolicyUseCase.grant();
                    listener.onResult(true);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onResult(false))
                .setOnCancelListener(dialog -> listener.onResult(false))
                .show();
    }
}
