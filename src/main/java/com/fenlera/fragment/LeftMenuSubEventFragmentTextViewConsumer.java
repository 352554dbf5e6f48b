/*
 * Hands each TextView emitted to this RxJava Consumer to one of the held
 * LeftMenuSubEventFragment's handlers; a non-TextView item fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubEventFragmentTextViewConsumer implements Consumer {
    public final LeftMenuSubEventFragment f$0;

    public LeftMenuSubEventFragmentTextViewConsumer(LeftMenuSubEventFragment leftMenuSubEventFragment) {
        this.f$0 = leftMenuSubEventFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$init$3$LeftMenuSubEventFragment((TextView) obj);
    }
}
