/*
 * Stateless RxJava Predicate that keeps an Intent only when NFCHelper.isPossible returns true for
 * it; the single shared INSTANCE holds no fields.
 */
package com.fenlera.fragment;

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
