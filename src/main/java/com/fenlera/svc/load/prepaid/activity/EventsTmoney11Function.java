/*
 * RxJava Function that maps each LinearLayout item to the result of
 * _lambda$events_tmoney$11$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsTmoney11Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsTmoney11Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // An item that is not a LinearLayout throws ClassCastException, which reaches the stream
        // as an error.
        return this.activity._lambda$events_tmoney$11$LoadMethodChoiceActivity((LinearLayout) obj);
    }
}
