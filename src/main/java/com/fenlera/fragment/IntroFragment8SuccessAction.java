/*
 * Action holding one IntroFragment$8 listener; running it calls the listener's
 * _lambda$OnMemberInfoCheckResultSuccess$0$IntroFragment$8 with no arguments, so it reacts only to
 * completion.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Action;

public final class IntroFragment8SuccessAction implements Action {
    public final IntroFragment$8 listener;

    public IntroFragment8SuccessAction(IntroFragment$8 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() throws Exception {
        this.listener._lambda$OnMemberInfoCheckResultSuccess$0$IntroFragment$8();
    }
}
