/*
 * Action whose run passes control to the activity's conform-terms completion method, using the
 * activity reference fixed at construction.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.functions.Action;

public final class ConformTermsDialogCompleteAction implements Action {
    public final PushSettingActivity activity;

    public ConformTermsDialogCompleteAction(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        // An exception from this method leaves run through its throws clause.
        activity._lambda$conformTermsDialog$8$PushSettingActivity();
    }
}
