/*
 * Stateless RxJava Function that maps each Intent item through the static
 * LoadMethodChoiceActivity._lambda$events_plate$33.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsPlate33Function implements Function {
    /**
     * The private constructor keeps this as the only instance.
     */
    public static final EventsPlate33Function INSTANCE = new EventsPlate33Function();

    private EventsPlate33Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_plate$33((Intent) obj);
    }
}
