/*
 * Error handler forwarding a Throwable to the activity's
 * _lambda$subscribe$46$TmoneyCardMainActivity; when used as a subscribe error callback, a throw
 * from it goes to RxJava's global error handler.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

public final class Subscribe46ErrorConsumer implements Consumer<Throwable> {
    public final TmoneyCardMainActivity activity;

    public Subscribe46ErrorConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        activity._lambda$subscribe$46$TmoneyCardMainActivity(throwable);
    }
}
