/*
 * Error consumer for the startCancel flow that casts each received object to Throwable and
 * forwards it to the activity's startCancel handler numbered 1.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class LostStolenCancelActivityStartCancel1Consumer implements Consumer {
    public final LostStolenCancelActivity f$0;

    public LostStolenCancelActivityStartCancel1Consumer(LostStolenCancelActivity lostStolenCancelActivity) {
        this.f$0 = lostStolenCancelActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$startCancel$1$LostStolenCancelActivity((Throwable) th);
    }
}
