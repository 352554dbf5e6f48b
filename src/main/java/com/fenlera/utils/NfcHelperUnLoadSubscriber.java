/*
 * On subscription, forwards the captured Bundle and the SingleEmitter to
 * NFCHelper._lambda$unLoad$7, which does the work and emits the result.
 */
package com.fenlera.utils;

import android.os.Bundle;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperUnLoadSubscriber implements SingleOnSubscribe {
    public final Bundle bundle;

    public NfcHelperUnLoadSubscriber(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$unLoad$7(this.bundle, singleEmitter);
    }
}
