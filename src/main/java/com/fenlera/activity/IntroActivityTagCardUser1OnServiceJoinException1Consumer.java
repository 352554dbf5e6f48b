/*
 * Consumer bound to one IntroActivity$TagCardUser$1 callback that casts each emitted item to
 * Boolean and passes it to that callback's onServiceJoinException handler numbered 1.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityTagCardUser1OnServiceJoinException1Consumer implements Consumer {
    public final IntroActivity$TagCardUser$1 f$0;

    public IntroActivityTagCardUser1OnServiceJoinException1Consumer(IntroActivity$TagCardUser$1 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onServiceJoinException$1$IntroActivity$TagCardUser$1((Boolean) obj);
    }
}
