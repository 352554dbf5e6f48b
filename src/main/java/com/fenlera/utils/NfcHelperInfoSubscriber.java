/*
 * A single shared instance that, on each subscription, forwards the SingleEmitter to
 * NFCHelper._lambda$info$0, which holds the Single's work.
 */
package com.fenlera.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperInfoSubscriber implements SingleOnSubscribe {
    public static final NfcHelperInfoSubscriber INSTANCE = new NfcHelperInfoSubscriber();

    private NfcHelperInfoSubscriber() {
        super();
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$info$0(singleEmitter);
    }
}
