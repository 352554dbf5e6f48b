/*
 * Stateless RxJava Function that maps each Intent item through the static
 * LoadMethodChoiceActivity._lambda$events_plate$45.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsPlate45Function implements Function {
    /**
     * Since there is no state, one shared instance can serve every subscriber.
     */
    public static final EventsPlate45Function INSTANCE = new EventsPlate45Function();

    private EventsPlate45Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_plate$45((Intent) obj);
    }
}
