/*
 * Consumer that casts each emitted item to Boolean and hands it to the activity's onCreate handler
 * numbered 0. It holds only the activity reference.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class TmoneyActivityOnCreate0Consumer implements Consumer {
    public final TmoneyActivity f$0;

    public TmoneyActivityOnCreate0Consumer(TmoneyActivity tmoneyActivity) {
        this.f$0 = tmoneyActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onCreate$0$TmoneyActivity((Boolean) obj);
    }
}
