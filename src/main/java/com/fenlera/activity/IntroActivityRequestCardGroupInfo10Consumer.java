/*
 * Error consumer for requestCardGroupInfo that casts each received object to Throwable and
 * forwards it to the activity's handler numbered 10.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityRequestCardGroupInfo10Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityRequestCardGroupInfo10Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$requestCardGroupInfo$10$IntroActivity((Throwable) th);
    }
}
