/*
 * RxJava Function that takes each item as a raw Class and returns the result of
 * _lambda$events_tmoney$6$LoadMethodChoiceActivity on the held activity.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Function;

public final class EventsTmoney6Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsTmoney6Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Items must be Class objects, or the cast throws ClassCastException.
        return this.activity._lambda$events_tmoney$6$LoadMethodChoiceActivity((Class) obj);
    }
}
