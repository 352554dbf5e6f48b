/*
 * On subscription, passes the int type and data string captured at construction, with the
 * SingleEmitter, to NFCHelper._lambda$initLoad$4, which produces the result.
 */
package com.fenlera.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class NfcHelperInitLoadSubscriber implements SingleOnSubscribe {
    public final int type;
    public final String data;

    public NfcHelperInitLoadSubscriber(int type, String data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        NFCHelper._lambda$initLoad$4(this.type, this.data, singleEmitter);
    }
}
