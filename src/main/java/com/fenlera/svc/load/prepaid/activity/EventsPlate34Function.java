/*
 * Stateless RxJava Function that maps each Intent item through the static
 * LoadMethodChoiceActivity._lambda$events_plate$34.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsPlate34Function implements Function {
    /**
     * No state is held, so one shared instance is enough.
     */
    public static final EventsPlate34Function INSTANCE = new EventsPlate34Function();

    private EventsPlate34Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_plate$34((Intent) obj);
    }
}
