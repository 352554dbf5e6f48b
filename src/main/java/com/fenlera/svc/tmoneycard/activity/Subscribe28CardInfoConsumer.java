/*
 * Passes each NFCHelper.CardInfo it receives to the activity's
 * _lambda$subscribe$28$TmoneyCardMainActivity; it adds no logic, so the card-handling behaviour
 * lives entirely in that handler.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class Subscribe28CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public Subscribe28CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe$28$TmoneyCardMainActivity(cardInfo);
    }
}
