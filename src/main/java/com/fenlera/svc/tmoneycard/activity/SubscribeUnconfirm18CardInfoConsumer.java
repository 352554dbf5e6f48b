/*
 * Delivers each NFCHelper.CardInfo to the activity's
 * _lambda$subscribe_unconfirm$18$TmoneyCardMainActivity, holding only the activity reference, so
 * one instance can serve every card read a stream produces.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm18CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm18CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe_unconfirm$18$TmoneyCardMainActivity(cardInfo);
    }
}
