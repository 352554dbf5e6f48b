package com.fenlera.push;

import io.reactivex.functions.Action;

/**
 * Clears LandingReceiver's held subscriptions when the click report ends, with its result or an
 * error (its doOnTerminate).
 */
public final class OnReceiveCompletedAction implements Action {
    public final LandingReceiver receiver;

    public OnReceiveCompletedAction(LandingReceiver landingReceiver) {
        this.receiver = landingReceiver;
    }

    @Override
    public final void run() throws Exception {
        this.receiver.mCompositeDisposable.clear();
    }
}
