/*
 * RxJava Function that maps each LinearLayout item to the result of
 * _lambda$events_plate$29$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsPlate29Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsPlate29Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // If the cast to LinearLayout fails, it throws ClassCastException, which the stream
        // receives as an error.
        return this.activity._lambda$events_plate$29$LoadMethodChoiceActivity((LinearLayout) obj);
    }
}
