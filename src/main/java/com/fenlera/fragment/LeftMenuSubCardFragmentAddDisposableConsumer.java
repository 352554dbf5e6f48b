package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuSubCardFragmentAddDisposableConsumer implements Consumer {
    public final LeftMenuSubCardFragment f$0;

    public LeftMenuSubCardFragmentAddDisposableConsumer(LeftMenuSubCardFragment leftMenuSubCardFragment) {
        this.f$0 = leftMenuSubCardFragment;
    }

    @Override
    public final void accept(Object obj) {
        // Each emitted Disposable is handed to the fragment's addDisposable; this consumer keeps
        // no reference itself.
        this.f$0.addDisposable((Disposable) obj);
    }
}
