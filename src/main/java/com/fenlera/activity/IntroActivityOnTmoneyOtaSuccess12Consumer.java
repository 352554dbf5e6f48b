/*
 * Consumer that casts each emitted item to Boolean and hands it to the activity's
 * onTmoneyOtaSuccess handler numbered 12. It holds only the activity reference.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnTmoneyOtaSuccess12Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityOnTmoneyOtaSuccess12Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onTmoneyOtaSuccess$12$IntroActivity((Boolean) obj);
    }
}
