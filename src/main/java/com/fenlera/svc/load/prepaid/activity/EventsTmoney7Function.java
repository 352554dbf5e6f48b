/*
 * RxJava Function that maps each Intent item to the result of
 * _lambda$events_tmoney$7$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsTmoney7Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsTmoney7Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // An item that is not an Intent throws ClassCastException, which the stream reports as an
        // error.
        return this.activity._lambda$events_tmoney$7$LoadMethodChoiceActivity((Intent) obj);
    }
}
