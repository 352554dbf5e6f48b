/*
 * Hands each View emitted to this RxJava Consumer to a second handler of the held
 * LeftMenuSubTmoneyFragment, differing from LeftMenuSubTmoneyFragmentClickConsumer only in the
 * method called.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubTmoneyFragmentSecondClickConsumer implements Consumer {
    public final LeftMenuSubTmoneyFragment f$0;

    public LeftMenuSubTmoneyFragmentSecondClickConsumer(LeftMenuSubTmoneyFragment leftMenuSubTmoneyFragment) {
        this.f$0 = leftMenuSubTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$clicks$1$LeftMenuSubTmoneyFragment((View) obj);
    }
}
