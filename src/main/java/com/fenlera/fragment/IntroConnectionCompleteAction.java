/*
 * Stateless Action that forwards completion to the static
 * IntroFragment$10$1._lambda$onConnectionSuccess$5; the private constructor leaves INSTANCE as the
 * only instance.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Action;

public final class IntroConnectionCompleteAction implements Action {
    public static final IntroConnectionCompleteAction INSTANCE = new IntroConnectionCompleteAction();

    private IntroConnectionCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        IntroFragment$10$1._lambda$onConnectionSuccess$5();
    }
}
