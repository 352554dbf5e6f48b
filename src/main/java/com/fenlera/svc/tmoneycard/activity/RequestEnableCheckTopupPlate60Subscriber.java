/*
 * Source body for a Single of ResponseDTO: on each subscription RxJava supplies a fresh
 * SingleEmitter, which is handed to the activity's
 * _lambda$requestEnableCheckTopupPlate$60$TmoneyCardMainActivity.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestEnableCheckTopupPlate60Subscriber implements SingleOnSubscribe<ResponseDTO> {
    public final TmoneyCardMainActivity activity;

    public RequestEnableCheckTopupPlate60Subscriber(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Under Single.create, an exception thrown here reaches the subscriber as an error.
     */
    @Override
    public final void subscribe(SingleEmitter<ResponseDTO> emitter) throws Exception {
        activity._lambda$requestEnableCheckTopupPlate$60$TmoneyCardMainActivity(emitter);
    }
}
