/*
 * Consumer that casts each emitted item to Boolean and hands it to the activity's startTcoin
 * handler numbered 22. It holds only the activity reference.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityStartTcoin22Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityStartTcoin22Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$startTcoin$22$IntroActivity((Boolean) obj);
    }
}
