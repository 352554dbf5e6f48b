/*
 * Action tied to one IntroFragment; running it calls _lambda$registPushToken$14$IntroFragment with
 * no arguments, so it carries no emitted value.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Action;

public final class IntroFragmentPushTokenRegisteredAction implements Action {
    public final IntroFragment fragment;

    public IntroFragmentPushTokenRegisteredAction(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void run() throws Exception {
        this.fragment._lambda$registPushToken$14$IntroFragment();
    }
}
