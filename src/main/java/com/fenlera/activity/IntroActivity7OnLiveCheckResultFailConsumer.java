/*
 * Consumer bound to one IntroActivity$7 callback that casts each emitted item to Boolean and
 * passes it to that callback's onLiveCheckResultFail handler numbered 0.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivity7OnLiveCheckResultFailConsumer implements Consumer {
    public final IntroActivity$7 f$0;

    public IntroActivity7OnLiveCheckResultFailConsumer(IntroActivity$7 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onLiveCheckResultFail$0$IntroActivity$7((Boolean) obj);
    }
}
