/*
 * Click listener that holds the activity and sends each clicked view to its showAgreeDateDialog
 * handler, $16.
 */
package com.fenlera.svc.settings.push.activity;

import android.view.View;

public final class ShowAgreeDateClickListener implements View.OnClickListener {
    public final PushSettingActivity activity;

    public ShowAgreeDateClickListener(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view goes through unchanged, and the activity reference is the only state kept.
        activity._lambda$showAgreeDateDialog$16$PushSettingActivity(view);
    }
}
