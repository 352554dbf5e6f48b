/*
 * Forwards every click to the SettingMainActivity it was built with, calling its
 * _lambda$onReceivedMemberInfoResult$0$SettingMainActivity method with the clicked view.
 */
package com.fenlera.svc.settings.activity;

import android.view.View;

public final class SettingMainActivityClickListener implements View.OnClickListener {
    public final SettingMainActivity activity;

    public SettingMainActivityClickListener(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity._lambda$onReceivedMemberInfoResult$0$SettingMainActivity(view);
    }
}
