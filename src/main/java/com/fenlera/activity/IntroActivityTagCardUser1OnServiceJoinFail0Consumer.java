/*
 * Consumer bound to one IntroActivity$TagCardUser$1 callback that casts each emitted item to
 * Boolean and passes it to that callback's onServiceJoinFail handler numbered 0.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityTagCardUser1OnServiceJoinFail0Consumer implements Consumer {
    public final IntroActivity$TagCardUser$1 f$0;

    public IntroActivityTagCardUser1OnServiceJoinFail0Consumer(IntroActivity$TagCardUser$1 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onServiceJoinFail$0$IntroActivity$TagCardUser$1((Boolean) obj);
    }
}
