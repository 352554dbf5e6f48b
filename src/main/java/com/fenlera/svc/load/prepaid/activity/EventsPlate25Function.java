/*
 * RxJava Function that maps each Intent item to the result of
 * _lambda$events_plate$25$LoadMethodChoiceActivity on the held activity.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsPlate25Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsPlate25Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // This runs on the stored activity, so the function must be built with the activity whose
        // state it should use.
        return this.activity._lambda$events_plate$25$LoadMethodChoiceActivity((Intent) obj);
    }
}
