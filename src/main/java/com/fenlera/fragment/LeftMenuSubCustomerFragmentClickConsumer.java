package com.fenlera.fragment;

import android.view.View;

import com.fenlera.R;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubCustomerFragmentClickConsumer implements Consumer {
    public final LeftMenuSubCustomerFragment f$0;

    public LeftMenuSubCustomerFragmentClickConsumer(LeftMenuSubCustomerFragment leftMenuSubCustomerFragment) {
        this.f$0 = leftMenuSubCustomerFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Each click is logged with the side-menu label before the host switches screens.
        this.f$0.clickLogEvent((View) obj, this.f$0.getString(R.string.leftmenu_card_main_side));
    }
}
