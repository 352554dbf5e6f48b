/*
 * Consumer tied to one IntroFragment that casts each item to KtAgentCheck.Result and passes it to
 * _lambda$agentCheck$9$IntroFragment; an item that is not a Result throws ClassCastException.
 */
package com.fenlera.fragment;

import com.fenlera.telecom.kt.KtAgentCheck;

import io.reactivex.functions.Consumer;

public final class IntroFragmentAgentCheckPrimaryConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentAgentCheckPrimaryConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$agentCheck$9$IntroFragment((KtAgentCheck.Result) obj);
    }
}
