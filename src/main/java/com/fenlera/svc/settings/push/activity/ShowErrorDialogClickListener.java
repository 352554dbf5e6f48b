/*
 * Click listener that holds the activity and sends each clicked view to its showErrorDialog
 * handler, $10.
 */
package com.fenlera.svc.settings.push.activity;

import android.view.View;

public final class ShowErrorDialogClickListener implements View.OnClickListener {
    public final PushSettingActivity activity;

    public ShowErrorDialogClickListener(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view goes through unchanged, and the activity reference is the only state kept.
        activity._lambda$showErrorDialog$10$PushSettingActivity(view);
    }
}
