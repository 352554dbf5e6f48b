/*
 * Consumer tied to one IntroFragment that casts each error to Throwable and hands it to the
 * fragment's _lambda$agentCheck$12$IntroFragment.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragmentAgentCheckErrorConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentAgentCheckErrorConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$agentCheck$12$IntroFragment((Throwable) obj);
    }
}
