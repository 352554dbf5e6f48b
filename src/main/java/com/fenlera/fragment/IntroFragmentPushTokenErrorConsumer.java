/*
 * Consumer tied to one IntroFragment that casts each error to Throwable and passes it to
 * _lambda$registPushToken$16$IntroFragment, so errors reach a handler separate from the String
 * consumer's.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragmentPushTokenErrorConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentPushTokenErrorConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$registPushToken$16$IntroFragment((Throwable) obj);
    }
}
