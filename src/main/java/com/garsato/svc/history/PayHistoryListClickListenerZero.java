/*
 * Click listener that hands each click on its view, with that view, to a second handler method on
 * the history list activity.
 */
package com.garsato.svc.history;

import android.view.View;

public final class PayHistoryListClickListenerZero implements View.OnClickListener {
    public final PayHistoryListActivity activity;

    public PayHistoryListClickListenerZero(PayHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity._lambda$onCreate$0$PayHistoryListActivity(view);
    }
}
