/*
 * Stateless, shared RxJava predicate that accepts an Intent exactly when NFCHelper.isPossible
 * returns true; used in a filter, it drops every other intent.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Predicate;

public final class NfcPossibleIntentPredicate implements Predicate<Intent> {
    public static final NfcPossibleIntentPredicate INSTANCE = new NfcPossibleIntentPredicate();

    private NfcPossibleIntentPredicate() {
    }

    @Override
    public final boolean test(Intent intent) {
        return NFCHelper.isPossible(intent);
    }
}
