/*
 * Passes each NFCHelper.CardInfo to the activity's
 * _lambda$subscribe_unconfirm$19$TmoneyCardMainActivity; a throw from that handler leaves accept
 * and is handled by RxJava rather than here.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm19CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm19CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe_unconfirm$19$TmoneyCardMainActivity(cardInfo);
    }
}
