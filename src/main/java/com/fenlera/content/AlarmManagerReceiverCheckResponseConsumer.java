/*
 * Passes each item from an RxJava stream to the owning AlarmManagerReceiver's checkTRDR0013
 * success handler, casting it to ResponseDTO; any other item type throws ClassCastException.
 */
package com.fenlera.content;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

public final class AlarmManagerReceiverCheckResponseConsumer implements Consumer {
    public final AlarmManagerReceiver owner;

    public AlarmManagerReceiverCheckResponseConsumer(AlarmManagerReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object arg) throws Exception {
        this.owner._lambda$checkTRDR0013$0$AlarmManagerReceiver((ResponseDTO) arg);
    }
}
