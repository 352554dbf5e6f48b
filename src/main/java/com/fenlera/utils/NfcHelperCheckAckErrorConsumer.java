/*
 * Passes each Throwable it receives, together with the SingleEmitter captured at construction, to
 * NFCHelper._lambda$checkAck$9, so that method decides what the emitter gets.
 */
package com.fenlera.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class NfcHelperCheckAckErrorConsumer implements Consumer {
    public final SingleEmitter emitter;

    public NfcHelperCheckAckErrorConsumer(SingleEmitter singleEmitter) {
        this.emitter = singleEmitter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        NFCHelper._lambda$checkAck$9(this.emitter, (Throwable) obj);
    }
}
