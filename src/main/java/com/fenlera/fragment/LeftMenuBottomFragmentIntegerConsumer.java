/*
 * Hands each Integer emitted to this RxJava Consumer to the held LeftMenuBottomFragment; any
 * exception the fragment throws propagates out of accept to the stream.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuBottomFragmentIntegerConsumer implements Consumer {
    public final LeftMenuBottomFragment f$0;

    public LeftMenuBottomFragmentIntegerConsumer(LeftMenuBottomFragment leftMenuBottomFragment) {
        this.f$0 = leftMenuBottomFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$init$0$LeftMenuBottomFragment((Integer) obj);
    }
}
