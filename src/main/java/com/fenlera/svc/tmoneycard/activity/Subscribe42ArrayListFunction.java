/*
 * Stateless shared function expanding a raw ArrayList into an Observable of String through the
 * static TmoneyCardMainActivity._lambda$subscribe$42; returning an Observable lets one list become
 * several strings.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class Subscribe42ArrayListFunction implements Function<ArrayList, Observable<String>> {
    public static final Subscribe42ArrayListFunction INSTANCE = new Subscribe42ArrayListFunction();

    private Subscribe42ArrayListFunction() {
    }

    @Override
    public final Observable<String> apply(ArrayList arrayList) throws Exception {
        return TmoneyCardMainActivity._lambda$subscribe$42(arrayList);
    }
}
