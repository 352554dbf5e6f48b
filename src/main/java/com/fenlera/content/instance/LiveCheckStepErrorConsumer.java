/*
 * RxJava Consumer whose accept casts each emitted object to Throwable and hands it to the
 * instance's mbr0015 error lambda, so an object of any other type fails with ClassCastException.
 */
package com.fenlera.content.instance;

import io.reactivex.functions.Consumer;

// Forwards an mbr0015 error to LiveCheckStepInstance
public final class LiveCheckStepErrorConsumer implements Consumer {
    public final LiveCheckStepInstance instance;

    public LiveCheckStepErrorConsumer(LiveCheckStepInstance liveCheckStepInstance) {
        this.instance = liveCheckStepInstance;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.instance._lambda$mbr0015$1$LiveCheckStepInstance((Throwable) obj);
    }
}
