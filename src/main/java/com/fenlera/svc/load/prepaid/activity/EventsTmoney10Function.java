/*
 * Stateless RxJava Function that casts each item to an Intent and returns the result of the static
 * LoadMethodChoiceActivity._lambda$events_tmoney$10.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsTmoney10Function implements Function {
    /**
     * There is no state, so one shared instance is enough.
     */
    public static final EventsTmoney10Function INSTANCE = new EventsTmoney10Function();

    private EventsTmoney10Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_tmoney$10((Intent) obj);
    }
}
