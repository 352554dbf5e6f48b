/*
 * Receives a Throwable from a stream and hands it, with the SingleEmitter fixed at construction,
 * to the activity's _lambda$requestEnableCheckTopupPlate$59$TmoneyCardMainActivity; it is the
 * error counterpart of RequestEnableCheckTopupPlate58ResponseConsumer and carries the same two
 * fields.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class RequestEnableCheckTopupPlate59ErrorConsumer implements Consumer<Throwable> {
    public final TmoneyCardMainActivity activity;
    public final SingleEmitter<ResponseDTO> emitter;

    public RequestEnableCheckTopupPlate59ErrorConsumer(TmoneyCardMainActivity activity,
                                                SingleEmitter<ResponseDTO> emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        activity._lambda$requestEnableCheckTopupPlate$59$TmoneyCardMainActivity(emitter, throwable);
    }
}
