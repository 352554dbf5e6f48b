/*
 * Single source producing a TMCR0010RequestDTO: each subscription passes the Bundle and Intent
 * fixed at construction and its SingleEmitter to the activity's
 * _lambda$requestRegCreditCard$49$TmoneyCardMainActivity. Its output type matches the request type
 * RequestLoad55Subscriber takes, so the two fit together.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.request.TMCR0010RequestDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestRegCreditCard49Subscriber implements SingleOnSubscribe<TMCR0010RequestDTO> {
    public final TmoneyCardMainActivity activity;
    public final Bundle bundle;
    public final Intent intent;

    public RequestRegCreditCard49Subscriber(TmoneyCardMainActivity activity, Bundle bundle,
                                     Intent intent) {
        this.activity = activity;
        this.bundle = bundle;
        this.intent = intent;
    }

    @Override
    public final void subscribe(SingleEmitter<TMCR0010RequestDTO> emitter) throws Exception {
        activity._lambda$requestRegCreditCard$49$TmoneyCardMainActivity(bundle, intent, emitter);
    }
}
