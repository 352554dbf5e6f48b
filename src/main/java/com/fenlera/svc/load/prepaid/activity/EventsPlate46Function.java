/*
 * Stateless RxJava Function that maps each Intent item through the static
 * LoadMethodChoiceActivity._lambda$events_plate$46.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsPlate46Function implements Function {
    /**
     * The private constructor keeps this single instance as the only one.
     */
    public static final EventsPlate46Function INSTANCE = new EventsPlate46Function();

    private EventsPlate46Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_plate$46((Intent) obj);
    }
}
