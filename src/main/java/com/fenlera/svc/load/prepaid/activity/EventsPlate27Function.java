/*
 * Stateless RxJava Function that maps each Intent item through the static
 * LoadMethodChoiceActivity._lambda$events_plate$27.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class EventsPlate27Function implements Function {
    /**
     * Because there is no state, this single shared instance can serve every stream.
     */
    public static final EventsPlate27Function INSTANCE = new EventsPlate27Function();

    private EventsPlate27Function() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LoadMethodChoiceActivity._lambda$events_plate$27((Intent) obj);
    }
}
