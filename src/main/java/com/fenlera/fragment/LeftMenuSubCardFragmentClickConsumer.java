package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubCardFragmentClickConsumer implements Consumer {
    public final LeftMenuSubCardFragment f$0;

    public LeftMenuSubCardFragmentClickConsumer(LeftMenuSubCardFragment leftMenuSubCardFragment) {
        this.f$0 = leftMenuSubCardFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Each emitted View is forwarded as is; any exception from the fragment propagates to
        // RxJava.
        this.f$0._lambda$clicks$0$LeftMenuSubCardFragment((View) obj);
    }
}
