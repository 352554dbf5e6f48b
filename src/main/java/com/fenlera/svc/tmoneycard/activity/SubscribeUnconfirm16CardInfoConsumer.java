/*
 * Forwards each NFCHelper.CardInfo to the activity's
 * _lambda$subscribe_unconfirm$16$TmoneyCardMainActivity; it returns nothing, so it can only act
 * through side effects on the activity or the card object.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm16CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm16CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe_unconfirm$16$TmoneyCardMainActivity(cardInfo);
    }
}
