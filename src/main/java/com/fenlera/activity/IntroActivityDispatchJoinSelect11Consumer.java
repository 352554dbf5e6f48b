/*
 * Consumer that casts each emitted item to Boolean and delivers it to the activity's
 * dispatchJoinSelect handler numbered 11. It holds no state besides the activity.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityDispatchJoinSelect11Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityDispatchJoinSelect11Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$dispatchJoinSelect$11$IntroActivity((Boolean) obj);
    }
}
