/*
 * Single source of TMCR0010RequestDTO that takes nothing but the activity: each subscription
 * passes its SingleEmitter to the activity's _lambda$requestUCAD$56$TmoneyCardMainActivity.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.kscc.sslio.dto.request.TMCR0010RequestDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestUcad56Subscriber implements SingleOnSubscribe<TMCR0010RequestDTO> {
    public final TmoneyCardMainActivity activity;

    public RequestUcad56Subscriber(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Under Single.create, a throw from here is reported to the subscriber as an error.
     */
    @Override
    public final void subscribe(SingleEmitter<TMCR0010RequestDTO> emitter) throws Exception {
        activity._lambda$requestUCAD$56$TmoneyCardMainActivity(emitter);
    }
}
