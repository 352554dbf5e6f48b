/*
 * RxJava predicate that casts each value to a String and lets the activity's handler decide
 * whether that value passes on downstream.
 */
package com.garsato.svc.history;

import io.reactivex.functions.Predicate;

public final class PayHistoryListFilterPredicate implements Predicate {
    public final PayHistoryListActivity activity;

    public PayHistoryListFilterPredicate(PayHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Object value) throws Exception {
        return this.activity._lambda$onCreate$2$PayHistoryListActivity((String) value);
    }
}
