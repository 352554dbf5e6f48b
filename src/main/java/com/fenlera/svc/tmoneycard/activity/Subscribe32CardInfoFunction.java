/*
 * Maps one NFCHelper.CardInfo to an Observable of raw ArrayList via the activity's
 * _lambda$subscribe$32$TmoneyCardMainActivity; the Observable return type suits flatMap-style
 * operators, where each card yields its own sub-stream.
 */
package com.fenlera.svc.tmoneycard.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class Subscribe32CardInfoFunction implements Function<NFCHelper.CardInfo, Observable<ArrayList>> {
    public final TmoneyCardMainActivity activity;

    public Subscribe32CardInfoFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<ArrayList> apply(NFCHelper.CardInfo cardInfo) throws Exception {
        return activity._lambda$subscribe$32$TmoneyCardMainActivity(cardInfo);
    }
}
