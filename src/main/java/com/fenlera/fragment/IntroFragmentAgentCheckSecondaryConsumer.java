/*
 * Consumer tied to one IntroFragment; each item is cast to KtAgentCheck.Result and delivered to
 * _lambda$agentCheck$10$IntroFragment, and any other item type throws ClassCastException.
 */
package com.fenlera.fragment;

import com.fenlera.telecom.kt.KtAgentCheck;

import io.reactivex.functions.Consumer;

public final class IntroFragmentAgentCheckSecondaryConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentAgentCheckSecondaryConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$agentCheck$10$IntroFragment((KtAgentCheck.Result) obj);
    }
}
