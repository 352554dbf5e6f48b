/*
 * Stateless RxJava Function that maps each Intent item through the static
 * LoadMethodChoiceActivity._lambda$events_plate$40.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsPlate40Function implements Function {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final EventsPlate40Function INSTANCE = new EventsPlate40Function();

    private EventsPlate40Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_plate$40((Intent) obj);
    }
}
