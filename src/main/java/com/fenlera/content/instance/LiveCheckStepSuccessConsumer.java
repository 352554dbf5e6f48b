/*
 * RxJava Consumer whose accept casts each emitted object to ResponseDTO and passes it to the
 * instance's mbr0015 success lambda; an object of another type fails the cast with
 * ClassCastException.
 */
package com.fenlera.content.instance;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

// Forwards a successful mbr0015 response to LiveCheckStepInstance
public final class LiveCheckStepSuccessConsumer implements Consumer {
    public final LiveCheckStepInstance instance;

    public LiveCheckStepSuccessConsumer(LiveCheckStepInstance liveCheckStepInstance) {
        this.instance = liveCheckStepInstance;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.instance._lambda$mbr0015$0$LiveCheckStepInstance((ResponseDTO) obj);
    }
}
