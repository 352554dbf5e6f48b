/*
 * Hands each raw ArrayList to the activity's _lambda$subscribe$41$TmoneyCardMainActivity; the list
 * is passed by reference, so any change the handler makes is visible to other holders of it.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class Subscribe41ArrayListConsumer implements Consumer<ArrayList> {
    public final TmoneyCardMainActivity activity;

    public Subscribe41ArrayListConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(ArrayList arrayList) throws Exception {
        activity._lambda$subscribe$41$TmoneyCardMainActivity(arrayList);
    }
}
