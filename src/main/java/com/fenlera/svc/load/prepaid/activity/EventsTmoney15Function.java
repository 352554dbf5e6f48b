/*
 * RxJava Function that maps each Intent item to the result of
 * _lambda$events_tmoney$15$LoadMethodChoiceActivity on the held activity.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsTmoney15Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsTmoney15Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // This runs against the stored activity, so the function must be built with the right one.
        return this.activity._lambda$events_tmoney$15$LoadMethodChoiceActivity((Intent) obj);
    }
}
