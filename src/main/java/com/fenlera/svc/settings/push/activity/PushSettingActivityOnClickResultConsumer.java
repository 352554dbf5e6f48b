/*
 * Consumer that casts each value to Boolean and passes it to a method on a PushSettingActivity$1
 * instance, not on the activity itself.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.functions.Consumer;

public final class PushSettingActivityOnClickResultConsumer implements Consumer {
    public final PushSettingActivity$1 listener;

    public PushSettingActivityOnClickResultConsumer(PushSettingActivity$1 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // A non-Boolean value throws ClassCastException, while a null value passes the cast and
        // arrives as null.
        Boolean confirm = (Boolean)value;
        listener._lambda$onClick$0$PushSettingActivity$1(confirm);
    }
}
