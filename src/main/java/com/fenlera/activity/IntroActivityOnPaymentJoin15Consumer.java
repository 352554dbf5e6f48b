/*
 * Error consumer for onPaymentJoin that casts each received object to Throwable and forwards it to
 * the activity's handler numbered 15.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnPaymentJoin15Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityOnPaymentJoin15Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$onPaymentJoin$15$IntroActivity((Throwable) th);
    }
}
