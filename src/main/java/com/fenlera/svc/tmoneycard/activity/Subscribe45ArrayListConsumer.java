/*
 * Passes each raw ArrayList to the activity's _lambda$subscribe$45$TmoneyCardMainActivity; as a
 * Consumer it returns nothing, so its effect is whatever that handler does to the activity or the
 * list.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class Subscribe45ArrayListConsumer implements Consumer<ArrayList> {
    public final TmoneyCardMainActivity activity;

    public Subscribe45ArrayListConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(ArrayList arrayList) throws Exception {
        activity._lambda$subscribe$45$TmoneyCardMainActivity(arrayList);
    }
}
