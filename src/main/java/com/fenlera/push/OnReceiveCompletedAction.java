package com.fenlera.push;

import io.reactivex.functions.Action;

/**
 * Calls LandingReceiver.onReceiveCompleted when the stream completes without error.
 */
public final class OnReceiveCompletedAction implements Action {
    public final LandingReceiver receiver;

    public OnReceiveCompletedAction(LandingReceiver landingReceiver) {
        this.receiver = landingReceiver;
    }

    @Override
    public final void run() throws Exception {
        this.receiver.onReceiveCompleted();
    }
}
