/*
 * Click listener that ignores the clicked view and dismisses the activity's tmoneyDialog field.
 * The field is read at click time, so it must already be set or the call throws
 * NullPointerException.
 */
package com.fenlera.activity;

import android.view.View;

public final class LockScreenActivityOnReceivedMemberInfoResult0ClickListener implements View.OnClickListener {
    public final LockScreenActivity f$0;

    public LockScreenActivityOnReceivedMemberInfoResult0ClickListener(LockScreenActivity lockScreenActivity) {
        this.f$0 = lockScreenActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0.tmoneyDialog.dismiss();
    }
}
