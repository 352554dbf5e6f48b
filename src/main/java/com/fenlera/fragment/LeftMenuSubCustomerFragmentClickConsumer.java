package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubCustomerFragmentClickConsumer implements Consumer {
    public final LeftMenuSubCustomerFragment f$0;

    public LeftMenuSubCustomerFragmentClickConsumer(LeftMenuSubCustomerFragment leftMenuSubCustomerFragment) {
        this.f$0 = leftMenuSubCustomerFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Declared to throw Exception, so checked failures in the fragment's handler pass through
        // without wrapping.
        this.f$0._lambda$clicks$0$LeftMenuSubCustomerFragment((View) obj);
    }
}
