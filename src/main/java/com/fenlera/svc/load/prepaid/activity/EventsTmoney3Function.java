/*
 * Stateless RxJava Function that casts each item to a LinearLayout and returns the result of the
 * static LoadMethodChoiceActivity._lambda$events_tmoney$3.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsTmoney3Function implements Function {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final EventsTmoney3Function INSTANCE = new EventsTmoney3Function();

    private EventsTmoney3Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_tmoney$3((LinearLayout) obj);
    }
}
