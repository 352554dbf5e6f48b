/*
 * Delivers each raw ArrayList to the activity's _lambda$subscribe$43$TmoneyCardMainActivity with
 * no filtering or conversion of its own, leaving the activity as the only place that interprets
 * the list.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class Subscribe43ArrayListConsumer implements Consumer<ArrayList> {
    public final TmoneyCardMainActivity activity;

    public Subscribe43ArrayListConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(ArrayList arrayList) throws Exception {
        activity._lambda$subscribe$43$TmoneyCardMainActivity(arrayList);
    }
}
