/*
 * Delivers each NFCHelper.CardInfo to the activity's _lambda$subscribe$31$TmoneyCardMainActivity,
 * holding nothing but the activity reference, so one instance can serve every card read in a
 * stream.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class Subscribe31CardInfoConsumer implements Consumer<NFCHelper.CardInfo> {
    public final TmoneyCardMainActivity activity;

    public Subscribe31CardInfoConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NFCHelper.CardInfo cardInfo) throws Exception {
        activity._lambda$subscribe$31$TmoneyCardMainActivity(cardInfo);
    }
}
