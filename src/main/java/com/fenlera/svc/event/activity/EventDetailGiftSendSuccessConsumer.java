/*
 * Adapts an RxJava Consumer to the held EventDetailActivity$6: each accept casts the emitted value
 * to Boolean and passes it to _lambda$onTmoneyGiftSendSuccess$0$EventDetailActivity$6.
 */
package com.fenlera.svc.event.activity;

import io.reactivex.functions.Consumer;

public final class EventDetailGiftSendSuccessConsumer implements Consumer {
    public final EventDetailActivity$6 f$0;

    public EventDetailGiftSendSuccessConsumer(EventDetailActivity$6 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onTmoneyGiftSendSuccess$0$EventDetailActivity$6((Boolean) obj);
    }
}
