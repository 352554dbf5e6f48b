/*
 * Forwards every NFCHelper.CardInfo to the activity's _lambda$subscribe$30$TmoneyCardMainActivity;
 * being a Consumer it returns nothing, so it acts only through side effects in that handler.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class Subscribe30CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public Subscribe30CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe$30$TmoneyCardMainActivity(cardInfo);
    }
}
