/*
 * Consumer tied to one IntroFragment; each item is cast to Boolean and passed, still boxed, to
 * _lambda$showIntroCheckFailDialog$4$IntroFragment, and a non-Boolean item throws
 * ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragmentCheckFailDialogConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentCheckFailDialogConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$showIntroCheckFailDialog$4$IntroFragment((Boolean) obj);
    }
}
