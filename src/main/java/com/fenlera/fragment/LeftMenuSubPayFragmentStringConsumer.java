/*
 * Passes each String emitted to this RxJava Consumer to the held LeftMenuSubPayFragment's
 * onBalanceChanged, with the cast as the only step.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubPayFragmentStringConsumer implements Consumer {
    public final LeftMenuSubPayFragment f$0;

    public LeftMenuSubPayFragmentStringConsumer(LeftMenuSubPayFragment leftMenuSubPayFragment) {
        this.f$0 = leftMenuSubPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0.onBalanceChanged((String) obj);
    }
}
