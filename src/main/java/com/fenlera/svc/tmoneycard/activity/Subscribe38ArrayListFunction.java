/*
 * Maps a raw ArrayList to an Observable of String arrays through the activity's
 * _lambda$subscribe$38$TmoneyCardMainActivity; the list's element type is unchecked, so handler
 * and upstream must agree on its contents.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class Subscribe38ArrayListFunction implements Function<ArrayList, Observable<String[]>> {
    public final TmoneyCardMainActivity activity;

    public Subscribe38ArrayListFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<String[]> apply(ArrayList arrayList) throws Exception {
        return activity._lambda$subscribe$38$TmoneyCardMainActivity(arrayList);
    }
}
