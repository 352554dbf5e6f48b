/*
 * Action whose run calls the activity's updateInscState $12 method, the completion step of that
 * flow, using the stored activity reference.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.functions.Action;

public final class UpdateInscStateCompleteAction implements Action {
    public final PushSettingActivity activity;

    public UpdateInscStateCompleteAction(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        // An exception from the handler leaves run through its throws clause.
        activity._lambda$updateInscState$12$PushSettingActivity();
    }
}
