/*
 * RxJava Function that maps each LinearLayout item to the result of
 * _lambda$events_plate$35$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsPlate35Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsPlate35Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // A cast failure throws ClassCastException, which the stream reports as an error.
        return this.activity._lambda$events_plate$35$LoadMethodChoiceActivity((LinearLayout) obj);
    }
}
