/*
 * Hands each TextView emitted to this RxJava Consumer to the held LeftMenuSubEventFragment;
 * exceptions from the fragment propagate out of accept to the stream.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubEventFragmentFirstTextConsumer implements Consumer {
    public final LeftMenuSubEventFragment f$0;

    public LeftMenuSubEventFragmentFirstTextConsumer(LeftMenuSubEventFragment leftMenuSubEventFragment) {
        this.f$0 = leftMenuSubEventFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$init$0$LeftMenuSubEventFragment((TextView) obj);
    }
}
