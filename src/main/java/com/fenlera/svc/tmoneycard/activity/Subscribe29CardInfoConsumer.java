/*
 * Hands each NFCHelper.CardInfo to the activity's _lambda$subscribe$29$TmoneyCardMainActivity
 * without inspecting it, so what happens to a card read is decided only by that handler.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class Subscribe29CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public Subscribe29CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe$29$TmoneyCardMainActivity(cardInfo);
    }
}
