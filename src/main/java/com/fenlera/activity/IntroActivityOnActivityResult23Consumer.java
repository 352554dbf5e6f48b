/*
 * Consumer that casts each emitted item to Boolean and delivers it to the activity's
 * onActivityResult handler numbered 23. It holds nothing but the activity.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityOnActivityResult23Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityOnActivityResult23Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onActivityResult$23$IntroActivity((Boolean) obj);
    }
}
