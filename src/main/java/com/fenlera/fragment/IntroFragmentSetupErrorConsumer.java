/*
 * Routes stream errors into the held IntroFragment: each item reaching accept is cast to Throwable
 * and handed on unchanged, with no filtering here.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragmentSetupErrorConsumer implements Consumer {
    public final IntroFragment f$0;

    public IntroFragmentSetupErrorConsumer(IntroFragment introFragment) {
        this.f$0 = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$requestSetupInfo$8$IntroFragment((Throwable) obj);
    }
}
