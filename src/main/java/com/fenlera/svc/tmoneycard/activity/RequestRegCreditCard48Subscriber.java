/*
 * Single source of Intent that needs no activity instance: each subscription hands the captured
 * Intent and its SingleEmitter to the static
 * TmoneyCardMainActivity._lambda$requestRegCreditCard$48.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestRegCreditCard48Subscriber implements SingleOnSubscribe<Intent> {
    public final Intent intent;

    public RequestRegCreditCard48Subscriber(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void subscribe(SingleEmitter<Intent> emitter) throws Exception {
        TmoneyCardMainActivity._lambda$requestRegCreditCard$48(intent, emitter);
    }
}
