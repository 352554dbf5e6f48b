/*
 * Passes each emitted value, cast to Long, together with the Intent fixed at construction, to a
 * method of the WebMemberActivity it holds.
 */
package com.fenlera.svc.apply.webmember.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class WebMemberActivityFinishConsumer implements Consumer {
    private final WebMemberActivity activity;
    private final Intent intent;

    public WebMemberActivityFinishConsumer(WebMemberActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // An emission that is not a Long throws ClassCastException here.
        activity._lambda$finishActivity$0$WebMemberActivity(this.intent, (Long) obj);
    }
}
