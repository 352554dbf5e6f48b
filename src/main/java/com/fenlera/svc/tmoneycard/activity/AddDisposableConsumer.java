/*
 * Passes every Disposable it is given to the activity's addDisposable, letting an RxJava stream
 * register its subscription with the activity.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AddDisposableConsumer implements Consumer<Disposable> {
    /**
     * Strong reference: the activity stays reachable while this consumer is held.
     */
    public final TmoneyCardMainActivity activity;

    public AddDisposableConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Disposable disposable) {
        activity.addDisposable(disposable);
    }
}
