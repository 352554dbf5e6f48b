/*
 * Hands each String emitted to this RxJava Consumer to the held LeftMenuBottomFragment; a
 * non-String item fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuBottomFragmentStringConsumer implements Consumer {
    public final LeftMenuBottomFragment f$0;

    public LeftMenuBottomFragmentStringConsumer(LeftMenuBottomFragment leftMenuBottomFragment) {
        this.f$0 = leftMenuBottomFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$init$2$LeftMenuBottomFragment((String) obj);
    }
}
