/*
 * Success consumer for onPaymentJoin that casts each emitted item to the sslio ResponseDTO type
 * and passes it to the activity's handler numbered 13. Items of any other type throw
 * ClassCastException.
 */
package com.fenlera.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnPaymentJoin13Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityOnPaymentJoin13Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onPaymentJoin$13$IntroActivity((ResponseDTO) obj);
    }
}
