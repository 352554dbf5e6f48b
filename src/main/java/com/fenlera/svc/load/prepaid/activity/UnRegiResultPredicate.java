/*
 * Stateless RxJava predicate, shared through the single INSTANCE, whose test returns
 * LoadMyInfoActivity.isUnRegiResult for each Boolean it is given.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class UnRegiResultPredicate implements Predicate<Boolean> {

    public static final UnRegiResultPredicate INSTANCE = new UnRegiResultPredicate();

    private UnRegiResultPredicate() {
    }

    @Override
    public boolean test(Boolean flag) throws Exception {
        return LoadMyInfoActivity.isUnRegiResult(flag);
    }
}
