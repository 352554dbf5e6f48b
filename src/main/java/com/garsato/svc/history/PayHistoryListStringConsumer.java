/*
 * RxJava consumer that casts each emitted value to a String and passes it to an activity handler,
 * which reacts to it.
 */
package com.garsato.svc.history;

import io.reactivex.functions.Consumer;

public final class PayHistoryListStringConsumer implements Consumer {
    public final PayHistoryListActivity activity;

    public PayHistoryListStringConsumer(PayHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) throws Exception {
        this.activity._lambda$onCreate$3$PayHistoryListActivity((String) value);
    }
}
