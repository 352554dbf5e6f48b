/*
 * Consumer that casts each emitted item to Boolean and delivers it to the activity's
 * showErrorDialog handler numbered 19. It holds only the activity reference.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityShowErrorDialog19Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityShowErrorDialog19Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$showErrorDialog$19$IntroActivity((Boolean) obj);
    }
}
