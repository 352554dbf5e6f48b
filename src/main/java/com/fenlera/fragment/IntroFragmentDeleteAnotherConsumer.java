/*
 * Forwards each Boolean emitted to this RxJava Consumer into the held IntroFragment, along with
 * the int, Bundle and String captured when the consumer was built.
 */
package com.fenlera.fragment;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

public final class IntroFragmentDeleteAnotherConsumer implements Consumer {
    public final IntroFragment f$0;
    public final Bundle f$2;
    public final String f$3;
    public final int f$1;

    public IntroFragmentDeleteAnotherConsumer(IntroFragment introFragment, int i, Bundle bundle, String str) {
        this.f$0 = introFragment;
        this.f$1 = i;
        this.f$2 = bundle;
        this.f$3 = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Arguments go in f$1, f$2, f$3 order, not field declaration order, followed by the
        // emitted value.
        this.f$0._lambda$showDeleteAnotherTmoney$3$IntroFragment(this.f$1, this.f$2, this.f$3, (Boolean) obj);
    }
}
