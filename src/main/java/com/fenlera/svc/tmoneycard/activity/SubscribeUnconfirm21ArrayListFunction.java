/*
 * Maps a raw ArrayList to an Observable of Integer through the activity's
 * _lambda$subscribe_unconfirm$21$TmoneyCardMainActivity; the list's element type is not checked,
 * so handler and upstream must agree on its contents.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class SubscribeUnconfirm21ArrayListFunction implements Function<ArrayList, Observable<Integer>> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm21ArrayListFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<Integer> apply(ArrayList arrayList) throws Exception {
        return activity._lambda$subscribe_unconfirm$21$TmoneyCardMainActivity(arrayList);
    }
}
