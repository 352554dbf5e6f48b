/*
 * Consumer tied to one IntroFragment; each item is cast to Boolean and passed, still boxed, to
 * _lambda$showCheckNetworkFailDialog$5$IntroFragment, and a non-Boolean item throws
 * ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragmentNetworkFailDialogConsumer implements Consumer {
    public final IntroFragment fragment;

    public IntroFragmentNetworkFailDialogConsumer(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment._lambda$showCheckNetworkFailDialog$5$IntroFragment((Boolean) obj);
    }
}
