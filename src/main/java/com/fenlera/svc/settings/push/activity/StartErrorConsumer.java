/*
 * Error consumer for onStart that casts each value to Throwable and passes it to the activity's $0
 * handler.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.functions.Consumer;

public final class StartErrorConsumer implements Consumer {
    public final PushSettingActivity activity;

    public StartErrorConsumer(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // Any non-Throwable value throws ClassCastException, while null passes the cast.
        Throwable throwable = (Throwable)value;
        activity._lambda$onStart$0$PushSettingActivity(throwable);
    }
}
