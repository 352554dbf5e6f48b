/*
 * Consumer that casts each emitted item to Boolean and passes it to the activity's replace handler
 * numbered 16. It holds nothing else.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityReplace16Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityReplace16Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$replace$16$IntroActivity((Boolean) obj);
    }
}
