/*
 * Success consumer for the startCancel flow that casts each emitted item to the sslio ResponseDTO
 * type and passes it to the activity's startCancel handler numbered 0. Items of any other type
 * throw ClassCastException.
 */
package com.fenlera.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

public final class LostStolenCancelActivityStartCancel0Consumer implements Consumer {
    public final LostStolenCancelActivity f$0;

    public LostStolenCancelActivityStartCancel0Consumer(LostStolenCancelActivity lostStolenCancelActivity) {
        this.f$0 = lostStolenCancelActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$startCancel$0$LostStolenCancelActivity((ResponseDTO) obj);
    }
}
