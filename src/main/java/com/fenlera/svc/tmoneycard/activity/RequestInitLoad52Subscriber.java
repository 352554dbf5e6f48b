/*
 * Single source whose every subscription passes the TMCR0009RequestDTO and Bundle fixed at
 * construction, plus that subscription's new SingleEmitter, to the activity's
 * _lambda$requestInitLoad$52$TmoneyCardMainActivity.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.request.TMCR0009RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestInitLoad52Subscriber implements SingleOnSubscribe<ResponseDTO> {
    public final TmoneyCardMainActivity activity;
    /**
     * Shared by every subscription of the same instance, so resubscribing reuses this request
     * object rather than building a new one.
     */
    public final TMCR0009RequestDTO dto;
    public final Bundle bundle;

    public RequestInitLoad52Subscriber(TmoneyCardMainActivity activity, TMCR0009RequestDTO dto,
                                Bundle bundle) {
        this.activity = activity;
        this.dto = dto;
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(SingleEmitter<ResponseDTO> emitter) throws Exception {
        activity._lambda$requestInitLoad$52$TmoneyCardMainActivity(dto, bundle, emitter);
    }
}
