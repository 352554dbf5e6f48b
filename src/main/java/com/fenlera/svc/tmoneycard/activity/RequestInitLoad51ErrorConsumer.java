/*
 * Error counterpart of RequestInitLoad50Consumer: forwards a Throwable, with the SingleEmitter
 * fixed at construction, to the activity's _lambda$requestInitLoad$51$TmoneyCardMainActivity.
 * Unlike the success consumer it carries no Bundle, so the handler sees only the emitter and the
 * error.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class RequestInitLoad51ErrorConsumer implements Consumer<Throwable> {
    public final TmoneyCardMainActivity activity;
    public final SingleEmitter<ResponseDTO> emitter;

    public RequestInitLoad51ErrorConsumer(TmoneyCardMainActivity activity,
                                   SingleEmitter<ResponseDTO> emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        activity._lambda$requestInitLoad$51$TmoneyCardMainActivity(emitter, throwable);
    }
}
