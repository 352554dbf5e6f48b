/*
 * Single source that, on each subscription, passes the TMCR0010RequestDTO and Bundle fixed at
 * construction plus the subscription's SingleEmitter to the activity's
 * _lambda$requestLoad$55$TmoneyCardMainActivity.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.request.TMCR0010RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestLoad55Subscriber implements SingleOnSubscribe<ResponseDTO> {
    public final TmoneyCardMainActivity activity;
    /**
     * The same request object is reused by every subscription to this instance, including any
     * resubscription.
     */
    public final TMCR0010RequestDTO dto;
    public final Bundle bundle;

    public RequestLoad55Subscriber(TmoneyCardMainActivity activity, TMCR0010RequestDTO dto,
                            Bundle bundle) {
        this.activity = activity;
        this.dto = dto;
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(SingleEmitter<ResponseDTO> emitter) throws Exception {
        activity._lambda$requestLoad$55$TmoneyCardMainActivity(dto, bundle, emitter);
    }
}
