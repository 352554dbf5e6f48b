/*
 * RxJava Function that maps each Intent item to the result of
 * _lambda$events_tmoney$9$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsTmoney9Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsTmoney9Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // A failed cast throws ClassCastException, which the stream receives as an error.
        return this.activity._lambda$events_tmoney$9$LoadMethodChoiceActivity((Intent) obj);
    }
}
