/*
 * Consumer bound to a TmoneySubActivity$12$1 callback and an Intent fixed at construction. Each
 * emitted item is cast to Long and passed, after that same Intent, to the callback's
 * dispatchMessage handler numbered 0.
 */
package com.fenlera.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class TmoneySubActivity12OneDispatchMessageConsumer implements Consumer {
    public final TmoneySubActivity$12$1 f$0;
    public final Intent f$1;

    public TmoneySubActivity12OneDispatchMessageConsumer(TmoneySubActivity$12$1 callback, Intent intent) {
        this.f$0 = callback;
        this.f$1 = intent;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$dispatchMessage$0$TmoneySubActivity$12$1(this.f$1, (Long) obj);
    }
}
