/*
 * Click listener that forwards each click, with the clicked View, to the activity's
 * _lambda$onError_Load$47$TmoneyCardMainActivity.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.view.View;

public final class OnErrorLoad47ClickListener implements View.OnClickListener {
    /**
     * The activity whose handler runs on click; kept reachable while this listener is.
     */
    public final TmoneyCardMainActivity activity;

    public OnErrorLoad47ClickListener(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity._lambda$onError_Load$47$TmoneyCardMainActivity(view);
    }
}
