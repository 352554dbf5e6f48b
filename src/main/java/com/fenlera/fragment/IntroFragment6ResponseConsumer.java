/*
 * Consumer pairing one IntroFragment$6 handler with a Bundle fixed at construction; each item,
 * cast to ResponseDTO, goes to _lambda$handleMessage$0$IntroFragment$6 together with that same
 * Bundle.
 */
package com.fenlera.fragment;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

public final class IntroFragment6ResponseConsumer implements Consumer {
    public final IntroFragment$6 handler;
    /**
     * Captured once, so every response delivered to this consumer is paired with the same Bundle
     * reference.
     */
    public final Bundle bundle;

    public IntroFragment6ResponseConsumer(IntroFragment$6 handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.handler._lambda$handleMessage$0$IntroFragment$6(this.bundle, (ResponseDTO) obj);
    }
}
