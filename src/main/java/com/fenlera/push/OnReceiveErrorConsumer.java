package com.fenlera.push;

import com.fenlera.log.LogHelper;

import io.reactivex.functions.Consumer;

/**
 * Logs the click report's error under LandingReceiver's tag; nothing else is done. The value must
 * be a Throwable.
 */
public final class OnReceiveErrorConsumer implements Consumer {
    public final LandingReceiver receiver;

    public OnReceiveErrorConsumer(LandingReceiver landingReceiver) {
        this.receiver = landingReceiver;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        LogHelper.e(this.receiver.TAG, "[receivePush] Failed : " + ((Throwable)throwable).getLocalizedMessage());
    }
}
