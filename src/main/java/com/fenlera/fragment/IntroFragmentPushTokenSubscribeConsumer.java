package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class IntroFragmentPushTokenSubscribeConsumer implements Consumer {
    public final IntroFragment f$0;

    public IntroFragmentPushTokenSubscribeConsumer(IntroFragment introFragment) {
        this.f$0 = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Expects a Disposable item; it joins the fragment's disposables, which registPushToken
        // clears when the request ends.
        this.f$0.mCompositeDisposable.add((Disposable) obj);
    }
}
