/*
 * Consumes a TMCR0010ResponseDTO and forwards it, with the SingleEmitter and Bundle fixed at
 * construction, to the activity's _lambda$requestLoad$53$TmoneyCardMainActivity in the order
 * emitter, bundle, result.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0010ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class RequestLoad53ResponseConsumer implements Consumer<TMCR0010ResponseDTO> {
    public final TmoneyCardMainActivity activity;
    /**
     * Fixed per instance, so the response always goes to the emitter this consumer was built with.
     */
    public final SingleEmitter<ResponseDTO> emitter;
    /**
     * Held by reference, so the handler sees the Bundle's current contents, not a snapshot.
     */
    public final Bundle bundle;

    public RequestLoad53ResponseConsumer(TmoneyCardMainActivity activity,
                                  SingleEmitter<ResponseDTO> emitter, Bundle bundle) {
        this.activity = activity;
        this.emitter = emitter;
        this.bundle = bundle;
    }

    @Override
    public final void accept(TMCR0010ResponseDTO result) throws Exception {
        activity._lambda$requestLoad$53$TmoneyCardMainActivity(emitter, bundle, result);
    }
}
