/*
 * RxJava Function that maps each LinearLayout item to the result of
 * _lambda$events_plate$24$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsPlate24Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsPlate24Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // An item that is not a LinearLayout throws ClassCastException here, and the stream
        // reports it as an error.
        return this.activity._lambda$events_plate$24$LoadMethodChoiceActivity((LinearLayout) obj);
    }
}
