package com.fenlera.fragment;

import android.view.View;

import com.fenlera.R;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubCardFragmentClickConsumer implements Consumer {
    public final LeftMenuSubCardFragment f$0;

    public LeftMenuSubCardFragmentClickConsumer(LeftMenuSubCardFragment leftMenuSubCardFragment) {
        this.f$0 = leftMenuSubCardFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Each emitted View is logged with the side-menu label; any exception from the fragment
        // propagates to RxJava.
        this.f$0.clickLogEvent((View) obj, this.f$0.getString(R.string.leftmenu_card_main_side));
    }
}
