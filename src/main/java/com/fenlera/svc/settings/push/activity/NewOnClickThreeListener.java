/*
 * Click listener that holds the activity and sends each clicked view to the activity's $new$3
 * handler.
 */
package com.fenlera.svc.settings.push.activity;

import android.view.View;

public final class NewOnClickThreeListener implements View.OnClickListener {
    public final PushSettingActivity activity;

    public NewOnClickThreeListener(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view is passed through unchanged, and the listener keeps nothing apart from the
        // activity.
        activity._lambda$new$3$PushSettingActivity(view);
    }
}
