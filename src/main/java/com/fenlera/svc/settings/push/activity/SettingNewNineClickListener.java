/*
 * Click listener that holds the activity and sends each clicked view to the activity's $new$9
 * handler.
 */
package com.fenlera.svc.settings.push.activity;

import android.view.View;

public final class SettingNewNineClickListener implements View.OnClickListener {
    public final PushSettingActivity activity;

    public SettingNewNineClickListener(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view goes through unchanged, and the activity reference is the only state kept.
        activity._lambda$new$9$PushSettingActivity(view);
    }
}
