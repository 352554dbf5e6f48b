/*
 * Click listener that forwards each click and its View to the activity's
 * _lambda$showDialog$61$TmoneyCardMainActivity.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.view.View;

public final class ShowDialog61ClickListener implements View.OnClickListener {
    /**
     * Kept reachable for as long as this listener is.
     */
    public final TmoneyCardMainActivity activity;

    public ShowDialog61ClickListener(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity._lambda$showDialog$61$TmoneyCardMainActivity(view);
    }
}
