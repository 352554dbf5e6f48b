/*
 * Stateless RxJava predicate, shared through the single INSTANCE, whose test on each Boolean
 * returns the static LoadTMileageInputActivity.isRegiMileageResult for it.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class RegiMileageResultPredicate implements Predicate<Boolean> {

    public static final RegiMileageResultPredicate INSTANCE = new RegiMileageResultPredicate();

    private RegiMileageResultPredicate() {
    }

    @Override
    public boolean test(Boolean result) throws Exception {
        return LoadTMileageInputActivity.isRegiMileageResult(result);
    }
}
