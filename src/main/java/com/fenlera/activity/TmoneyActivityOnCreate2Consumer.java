/*
 * Consumer that casts each emitted item to Boolean and hands it to the activity's onCreate handler
 * numbered 2. It holds only the activity reference.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class TmoneyActivityOnCreate2Consumer implements Consumer {
    public final TmoneyActivity f$0;

    public TmoneyActivityOnCreate2Consumer(TmoneyActivity tmoneyActivity) {
        this.f$0 = tmoneyActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onCreate$2$TmoneyActivity((Boolean) obj);
    }
}
