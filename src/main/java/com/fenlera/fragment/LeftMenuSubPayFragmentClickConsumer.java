package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubPayFragmentClickConsumer implements Consumer {
    public final LeftMenuSubPayFragment f$0;

    public LeftMenuSubPayFragmentClickConsumer(LeftMenuSubPayFragment leftMenuSubPayFragment) {
        this.f$0 = leftMenuSubPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Each emitted View goes straight to the fragment's click log; nothing is filtered
        // here.
        this.f$0.logCardMenuClick((View) obj);
    }
}
