/*
 * Hands each View emitted to this RxJava Consumer to a handler of the held
 * LeftMenuSubTmoneyFragment; exceptions from that handler propagate to the stream.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubTmoneyFragmentClickConsumer implements Consumer {
    public final LeftMenuSubTmoneyFragment f$0;

    public LeftMenuSubTmoneyFragmentClickConsumer(LeftMenuSubTmoneyFragment leftMenuSubTmoneyFragment) {
        this.f$0 = leftMenuSubTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$clicks$0$LeftMenuSubTmoneyFragment((View) obj);
    }
}
