/*
 * When subscribed, forwards the Context and data string captured at construction, plus the
 * subscription's SingleEmitter, to NFCHelper._lambda$checkAck$10, which produces the Single's
 * result.
 */
package com.fenlera.utils;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperCheckAckSubscriber implements SingleOnSubscribe {
    public final Context context;
    public final String data;

    public NfcHelperCheckAckSubscriber(Context context, String data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$checkAck$10(this.context, this.data, singleEmitter);
    }
}
