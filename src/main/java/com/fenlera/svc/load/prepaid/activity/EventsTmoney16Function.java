/*
 * Stateless RxJava Function that casts each item to an Intent and returns the result of the static
 * LoadMethodChoiceActivity._lambda$events_tmoney$16.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsTmoney16Function implements Function {
    /**
     * The private constructor keeps this as the only instance.
     */
    public static final EventsTmoney16Function INSTANCE = new EventsTmoney16Function();

    private EventsTmoney16Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_tmoney$16((Intent) obj);
    }
}
