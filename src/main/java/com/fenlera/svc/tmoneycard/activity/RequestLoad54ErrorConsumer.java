/*
 * Error counterpart of RequestLoad53ResponseConsumer: forwards a Throwable, with the SingleEmitter
 * fixed at construction, to the activity's _lambda$requestLoad$54$TmoneyCardMainActivity; it
 * carries no Bundle, so the handler gets only the emitter and the error.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class RequestLoad54ErrorConsumer implements Consumer<Throwable> {
    public final TmoneyCardMainActivity activity;
    public final SingleEmitter<ResponseDTO> emitter;

    public RequestLoad54ErrorConsumer(TmoneyCardMainActivity activity,
                               SingleEmitter<ResponseDTO> emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        activity._lambda$requestLoad$54$TmoneyCardMainActivity(emitter, throwable);
    }
}
