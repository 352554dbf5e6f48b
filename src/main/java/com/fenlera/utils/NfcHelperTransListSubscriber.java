/*
 * A single shared instance whose subscribe forwards the SingleEmitter to
 * NFCHelper._lambda$transList$2, which holds all of the Single's work.
 */
package com.fenlera.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperTransListSubscriber implements SingleOnSubscribe {
    public static final NfcHelperTransListSubscriber INSTANCE = new NfcHelperTransListSubscriber();

    private NfcHelperTransListSubscriber() {
        super();
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$transList$2(singleEmitter);
    }
}
