/*
 * Expands one NFCHelper.CardInfo into an Observable of Integer via the activity's
 * _lambda$subscribe_unconfirm$20$TmoneyCardMainActivity; returning a stream lets a flattening
 * operator turn one card read into any number of values, including none.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class SubscribeUnconfirm20CardInfoFunction implements Function<NFCHelper.CardInfo, Observable<Integer>> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm20CardInfoFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<Integer> apply(NFCHelper.CardInfo cardInfo) throws Exception {
        return activity._lambda$subscribe_unconfirm$20$TmoneyCardMainActivity(cardInfo);
    }
}
