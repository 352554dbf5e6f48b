/*
 * Source body for an RxJava Single: on each subscription it passes the Bundle captured at
 * construction and that subscription's SingleEmitter to
 * _lambda$requestResUnLoad$14$NfcTransferBalanceActivity. The Single completes only when that
 * method signals success or error on the emitter, and every subscription reuses the same Bundle.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcTransferBalanceResUnloadEmitter implements SingleOnSubscribe {
    public final NfcTransferBalanceActivity activity;
    public final Bundle bundle;

    public NfcTransferBalanceResUnloadEmitter(NfcTransferBalanceActivity nfcTransferBalanceActivity, Bundle bundle) {
        this.activity = nfcTransferBalanceActivity;
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        this.activity._lambda$requestResUnLoad$14$NfcTransferBalanceActivity(this.bundle, singleEmitter);
    }
}
