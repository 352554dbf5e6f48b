/*
 * RxJava consumer that hands each Disposable it receives to the activity's addDisposable, so the
 * activity alone decides what happens to that subscription.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AddDisposableConsumer implements Consumer<Disposable> {
    public final LoadMethodChoiceActivity activity;

    public AddDisposableConsumer(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Disposable disposable) {
        activity.addDisposable(disposable);
    }
}
