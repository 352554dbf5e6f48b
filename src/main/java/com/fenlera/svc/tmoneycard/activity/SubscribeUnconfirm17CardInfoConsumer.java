/*
 * Hands every NFCHelper.CardInfo to the activity's
 * _lambda$subscribe_unconfirm$17$TmoneyCardMainActivity without inspecting it, so the handling of
 * each card read is decided entirely by that handler.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm17CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm17CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe_unconfirm$17$TmoneyCardMainActivity(cardInfo);
    }
}
