/*
 * Error consumer that casts each value to Throwable and hands it to the activity's settingAttend
 * $14 handler.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.functions.Consumer;

public final class SettingAttendErrorConsumer implements Consumer {
    public final PushSettingActivity activity;

    public SettingAttendErrorConsumer(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // A null value passes the cast, and any non-Throwable value throws ClassCastException.
        Throwable throwable = (Throwable)value;
        activity._lambda$settingAttend$14$PushSettingActivity(throwable);
    }
}
