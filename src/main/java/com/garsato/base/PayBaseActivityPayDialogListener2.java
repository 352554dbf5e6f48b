package com.garsato.base;

import android.view.View;

/**
 * Keeps the caller's listener and passes it with the clicked view to
 * activity._lambda$showPayDialog$2$PayBaseActivity.
 */
public final class PayBaseActivityPayDialogListener2
        implements View.OnClickListener
{
    public final PayBaseActivity activity;
    public final View.OnClickListener listener;
    public PayBaseActivityPayDialogListener2(PayBaseActivity activity, View.OnClickListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
         activity._lambda$showPayDialog$2$PayBaseActivity(listener, view);
    }
}
