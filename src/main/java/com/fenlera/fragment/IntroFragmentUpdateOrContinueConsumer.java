/*
 * Forwards each Boolean emitted to this RxJava Consumer into the held IntroFragment, along with
 * the int and Bundle fixed at construction.
 */
package com.fenlera.fragment;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

public final class IntroFragmentUpdateOrContinueConsumer implements Consumer {
    public final IntroFragment f$0;
    public final Bundle f$2;
    public final int f$1;

    public IntroFragmentUpdateOrContinueConsumer(IntroFragment introFragment, int i, Bundle bundle) {
        this.f$0 = introFragment;
        this.f$1 = i;
        this.f$2 = bundle;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Same order as the constructor: the int, then the Bundle, then the emitted value.
        this.f$0._lambda$showUpdateOrContinueDialog$1$IntroFragment(this.f$1, this.f$2, (Boolean) obj);
    }
}
