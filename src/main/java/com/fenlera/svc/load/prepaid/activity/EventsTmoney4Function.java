/*
 * Stateless RxJava Function that casts each item to a LinearLayout and returns the result of the
 * static LoadMethodChoiceActivity._lambda$events_tmoney$4.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsTmoney4Function implements Function {
    /**
     * No state is held, so one shared instance is enough.
     */
    public static final EventsTmoney4Function INSTANCE = new EventsTmoney4Function();

    private EventsTmoney4Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_tmoney$4((LinearLayout) obj);
    }
}
