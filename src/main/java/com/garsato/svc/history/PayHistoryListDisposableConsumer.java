/*
 * RxJava consumer that casts each received value to a Disposable and registers it with the
 * activity, so the activity can track the subscription.
 */
package com.garsato.svc.history;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class PayHistoryListDisposableConsumer implements Consumer {
    public final PayHistoryListActivity activity;

    public PayHistoryListDisposableConsumer(PayHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        this.activity.addDisposable((Disposable) value);
    }
}
