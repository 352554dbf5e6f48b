/*
 * Forwards each Boolean emitted to this RxJava Consumer into the held IntroFragment, together with
 * the int and Bundle captured at construction.
 */
package com.fenlera.fragment;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

public final class IntroFragmentLguUpdateConsumer implements Consumer {
    public final IntroFragment f$0;
    public final Bundle f$2;
    public final int f$1;

    public IntroFragmentLguUpdateConsumer(IntroFragment introFragment, int i, Bundle bundle) {
        this.f$0 = introFragment;
        this.f$1 = i;
        this.f$2 = bundle;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // A non-Boolean emission fails the cast with ClassCastException, which leaves accept and
        // reaches the stream.
        this.f$0._lambda$showLguUpdateOrContinueDialog$2$IntroFragment(this.f$1, this.f$2, (Boolean) obj);
    }
}
