/*
 * Consumer tied to one IntroFragment that passes each item, cast to KtAgentCheck.Result, to
 * _lambda$agentCheck$11$IntroFragment; an item of another type throws ClassCastException.
 */
package com.fenlera.fragment;

import com.fenlera.telecom.kt.KtAgentCheck;

import io.reactivex.functions.Consumer;

public final class IntroFragmentAgentCheckTertiaryConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentAgentCheckTertiaryConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$agentCheck$11$IntroFragment((KtAgentCheck.Result) obj);
    }
}
