/*
 * On subscription, forwards the captured Bundle and the SingleEmitter to NFCHelper._lambda$load$5,
 * which does the work and emits the result.
 */
package com.fenlera.utils;

import android.os.Bundle;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperLoadSubscriber implements SingleOnSubscribe {
    public final Bundle bundle;

    public NfcHelperLoadSubscriber(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$load$5(this.bundle, singleEmitter);
    }
}
