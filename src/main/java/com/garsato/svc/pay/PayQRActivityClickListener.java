/*
 * Wraps a PayQRActivity and a View.OnClickListener. Each click calls the activity's
 * _lambda$showPayDialog$0$PayQRActivity with that listener and the clicked view, and does not call
 * the listener directly.
 */
package com.garsato.svc.pay;

import android.view.View;

public final class PayQRActivityClickListener implements View.OnClickListener {
    public final PayQRActivity activity;
    public final View.OnClickListener listener;

    public PayQRActivityClickListener(PayQRActivity payQRActivity, View.OnClickListener onClickListener) {
        this.activity = payQRActivity;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.activity._lambda$showPayDialog$0$PayQRActivity(this.listener, view);
    }
}
