/*
 * Passes each error from an RxJava stream to the owning AlarmManagerReceiver's checkTRDR0013 error
 * handler, casting the item to Throwable first.
 */
package com.fenlera.content;

import io.reactivex.functions.Consumer;

public final class AlarmManagerReceiverCheckErrorConsumer implements Consumer {
    public final AlarmManagerReceiver owner;

    public AlarmManagerReceiverCheckErrorConsumer(AlarmManagerReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object arg) throws Exception {
        this.owner._lambda$checkTRDR0013$1$AlarmManagerReceiver((Throwable) arg);
    }
}
