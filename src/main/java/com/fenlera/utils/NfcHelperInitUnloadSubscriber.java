/*
 * On subscription, forwards the Bundle captured at construction and the SingleEmitter to
 * NFCHelper._lambda$initUnload$6, which produces the Single's result.
 */
package com.fenlera.utils;

import android.os.Bundle;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperInitUnloadSubscriber implements SingleOnSubscribe {
    public final Bundle bundle;

    public NfcHelperInitUnloadSubscriber(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$initUnload$6(this.bundle, singleEmitter);
    }
}
