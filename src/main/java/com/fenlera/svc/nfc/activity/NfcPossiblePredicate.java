/*
 * RxJava filter that lets an Intent through only when NFCHelper.isPossible accepts it; it holds no
 * state, so one shared INSTANCE serves every caller and the constructor stays private.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Predicate;

public final class NfcPossiblePredicate implements Predicate {
    public static final NfcPossiblePredicate INSTANCE = new NfcPossiblePredicate();

    private NfcPossiblePredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return NFCHelper.isPossible((Intent) obj);
    }
}
