/*
 * Consumer tied to one IntroFragment; each item must be a String and is passed to
 * _lambda$registPushToken$15$IntroFragment, otherwise the cast throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragmentPushTokenConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentPushTokenConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$registPushToken$15$IntroFragment((String) obj);
    }
}
