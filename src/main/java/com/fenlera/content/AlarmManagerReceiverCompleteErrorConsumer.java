/*
 * Passes each RxJava error to the onComplete error handler of the AlarmManagerReceiver$3 owner,
 * casting the emitted item to Throwable before the call.
 */
package com.fenlera.content;

import io.reactivex.functions.Consumer;

public final class AlarmManagerReceiverCompleteErrorConsumer implements Consumer {
    public final AlarmManagerReceiver$3 owner;

    public AlarmManagerReceiverCompleteErrorConsumer(AlarmManagerReceiver$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object arg) throws Exception {
        this.owner._lambda$onComplete$1$AlarmManagerReceiver$3((Throwable) arg);
    }
}
