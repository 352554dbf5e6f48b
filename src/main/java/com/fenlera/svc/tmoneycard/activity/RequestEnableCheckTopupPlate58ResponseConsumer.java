/*
 * Receives a ResponseDTO from a stream and passes it, together with the SingleEmitter fixed at
 * construction, to the activity's _lambda$requestEnableCheckTopupPlate$58$TmoneyCardMainActivity,
 * so the handler gets both the result and the emitter it belongs to.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class RequestEnableCheckTopupPlate58ResponseConsumer implements Consumer<ResponseDTO> {
    public final TmoneyCardMainActivity activity;
    /**
     * Fixed at construction, so this consumer always reports to the one emitter it was built with.
     */
    public final SingleEmitter<ResponseDTO> emitter;

    public RequestEnableCheckTopupPlate58ResponseConsumer(TmoneyCardMainActivity activity,
                                                   SingleEmitter<ResponseDTO> emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public final void accept(ResponseDTO result) throws Exception {
        activity._lambda$requestEnableCheckTopupPlate$58$TmoneyCardMainActivity(emitter, result);
    }
}
