/*
 * Single source declared with raw types: each subscription passes the string array and two strings
 * fixed at construction, plus its SingleEmitter, to the activity's
 * _lambda$requestUCAD$57$TmoneyCardMainActivity.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestUcad57Subscriber implements SingleOnSubscribe {
    public final TmoneyCardMainActivity activity;
    /**
     * The array reference is shared, not copied, so later writes to it are seen by every
     * subscription.
     */
    public final String[] values;
    public final String first;
    public final String second;

    public RequestUcad57Subscriber(TmoneyCardMainActivity activity, String[] values, String first,
                            String second) {
        this.activity = activity;
        this.values = values;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        activity._lambda$requestUCAD$57$TmoneyCardMainActivity(values, first, second, emitter);
    }
}
