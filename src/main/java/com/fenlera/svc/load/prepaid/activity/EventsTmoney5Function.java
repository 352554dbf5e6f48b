/*
 * Stateless RxJava Function that casts each item to a LinearLayout and returns the result of the
 * static LoadMethodChoiceActivity._lambda$events_tmoney$5.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsTmoney5Function implements Function {
    /**
     * The private constructor keeps this single instance as the only one.
     */
    public static final EventsTmoney5Function INSTANCE = new EventsTmoney5Function();

    private EventsTmoney5Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_tmoney$5((LinearLayout) obj);
    }
}
