/*
 * Consumes a TMCR0009ResponseDTO and forwards it to the activity's
 * _lambda$requestInitLoad$50$TmoneyCardMainActivity together with the Bundle and SingleEmitter
 * fixed at construction, in the order bundle, emitter, result.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0009ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class RequestInitLoad50Consumer implements Consumer<TMCR0009ResponseDTO> {
    public final TmoneyCardMainActivity activity;
    /**
     * The same Bundle object, not a copy, so changes made to it elsewhere are visible to the
     * handler.
     */
    public final Bundle bundle;
    public final SingleEmitter<ResponseDTO> emitter;

    public RequestInitLoad50Consumer(TmoneyCardMainActivity activity, Bundle bundle,
                              SingleEmitter<ResponseDTO> emitter) {
        this.activity = activity;
        this.bundle = bundle;
        this.emitter = emitter;
    }

    @Override
    public final void accept(TMCR0009ResponseDTO result) throws Exception {
        activity._lambda$requestInitLoad$50$TmoneyCardMainActivity(bundle, emitter, result);
    }
}
