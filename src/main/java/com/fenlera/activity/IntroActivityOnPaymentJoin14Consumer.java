/*
 * Consumer for onPaymentJoin that casts each emitted item to Boolean and passes it to the
 * activity's handler numbered 14. It keeps no other state.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnPaymentJoin14Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityOnPaymentJoin14Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onPaymentJoin$14$IntroActivity((Boolean) obj);
    }
}
