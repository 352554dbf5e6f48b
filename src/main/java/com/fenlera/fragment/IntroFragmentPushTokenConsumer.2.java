package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class IntroFragmentPushTokenConsumer implements Consumer {
    public final IntroFragment f$0;

    public IntroFragmentPushTokenConsumer(IntroFragment introFragment) {
        this.f$0 = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Expects a Disposable item; the fragment method receives it unchanged after the cast.
        this.f$0._lambda$registPushToken$13$IntroFragment((Disposable) obj);
    }
}
