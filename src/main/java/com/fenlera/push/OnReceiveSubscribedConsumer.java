package com.fenlera.push;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Adds the Disposable received on subscribe to LandingReceiver's held subscriptions, which are
 * cleared when the click report ends. Any other type fails the cast.
 */
public final class OnReceiveSubscribedConsumer implements Consumer {
    public final LandingReceiver receiver;

    public OnReceiveSubscribedConsumer(LandingReceiver landingReceiver) {
        this.receiver = landingReceiver;
    }

    @Override
    public final void accept(Object disposable) throws Exception {
        this.receiver.mCompositeDisposable.add((Disposable)disposable);
    }
}
