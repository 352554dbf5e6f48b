/*
 * Source body for an RxJava Single: each subscription calls
 * _lambda$requestUnLoad$13$NfcTransferBalanceActivity with the Bundle fixed at construction and
 * that subscription's SingleEmitter. The Single finishes only when the activity signals success or
 * error on the emitter.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcTransferBalanceUnloadEmitter implements SingleOnSubscribe {
    public final NfcTransferBalanceActivity activity;
    public final Bundle bundle;

    public NfcTransferBalanceUnloadEmitter(NfcTransferBalanceActivity nfcTransferBalanceActivity, Bundle bundle) {
        this.activity = nfcTransferBalanceActivity;
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        this.activity._lambda$requestUnLoad$13$NfcTransferBalanceActivity(this.bundle, singleEmitter);
    }
}
