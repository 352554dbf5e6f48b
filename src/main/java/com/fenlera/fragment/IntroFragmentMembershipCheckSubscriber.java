/*
 * SingleOnSubscribe that, on each subscription, calls the fragment's
 * _lambda$checkMembership$17$IntroFragment with the two strings fixed at construction and the
 * subscriber's SingleEmitter.
 */
package com.fenlera.fragment;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class IntroFragmentMembershipCheckSubscriber implements SingleOnSubscribe {
    public final IntroFragment fragment;
    public final String first;
    public final String second;

    public IntroFragmentMembershipCheckSubscriber(IntroFragment introFragment, String first, String second) {
        this.fragment = introFragment;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) throws Exception {
        this.fragment._lambda$checkMembership$17$IntroFragment(this.first, this.second, singleEmitter);
    }
}
