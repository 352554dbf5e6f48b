/*
 * Passes each CheckedTextView emitted to a static method of LeftMenuMiddleFragment, giving it the
 * held fragment instance as first argument; accept declares no checked exception.
 */
package com.fenlera.fragment;

import android.widget.CheckedTextView;

import io.reactivex.functions.Consumer;

public final class LeftMenuMiddleFragmentCheckedConsumer implements Consumer {
    public final LeftMenuMiddleFragment f$0;

    public LeftMenuMiddleFragmentCheckedConsumer(LeftMenuMiddleFragment leftMenuMiddleFragment) {
        this.f$0 = leftMenuMiddleFragment;
    }

    @Override
    public final void accept(Object obj) {
        LeftMenuMiddleFragment._lambda$eTaNuAUQADv5IOa7isvxRYgxSnM(this.f$0, (CheckedTextView) obj);
    }
}
