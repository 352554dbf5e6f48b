/*
 * Error consumer bound to one activity that casts each received object to Throwable and forwards
 * it to the activity's onCreate handler numbered 7.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnCreate7Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityOnCreate7Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$onCreate$7$IntroActivity((Throwable) th);
    }
}
