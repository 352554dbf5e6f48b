/*
 * Adapts an RxJava Consumer to the held EventDetailActivity$7: each accept casts the emitted value
 * to Boolean and passes it to _lambda$onTmoneyInfoSuccess$0$EventDetailActivity$7.
 */
package com.fenlera.svc.event.activity;

import io.reactivex.functions.Consumer;

public final class EventDetailInfoSuccessConsumer implements Consumer {
    public final EventDetailActivity$7 f$0;

    public EventDetailInfoSuccessConsumer(EventDetailActivity$7 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onTmoneyInfoSuccess$0$EventDetailActivity$7((Boolean) obj);
    }
}
