/*
 * Hands each String emitted to this RxJava Consumer to the held LeftMenuSubEventFragment; a
 * non-String item fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubEventFragmentStringConsumer implements Consumer {
    public final LeftMenuSubEventFragment f$0;

    public LeftMenuSubEventFragmentStringConsumer(LeftMenuSubEventFragment leftMenuSubEventFragment) {
        this.f$0 = leftMenuSubEventFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$init$2$LeftMenuSubEventFragment((String) obj);
    }
}
