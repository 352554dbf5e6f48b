/*
 * Error consumer for updateInscState that casts each value to Throwable and hands it to the
 * activity's $11 handler.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.functions.Consumer;

public final class UpdateInscStateErrorConsumer implements Consumer {
    public final PushSettingActivity activity;

    public UpdateInscStateErrorConsumer(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // Any non-Throwable value throws ClassCastException, while a null value passes the cast
        // and reaches the handler.
        Throwable throwable = (Throwable)value;
        activity._lambda$updateInscState$11$PushSettingActivity(throwable);
    }
}
