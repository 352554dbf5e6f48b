package com.garsato.base;

import android.view.View;

/**
 * Keeps the caller's listener; a click dismisses the activity's pay dialog, then passes the
 * clicked view to that listener, if any.
 */
public final class PayBaseActivityPayDialogListener3
        implements View.OnClickListener
{
    public final PayBaseActivity activity;
    public final View.OnClickListener listener;
    public PayBaseActivityPayDialogListener3(PayBaseActivity activity, View.OnClickListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
         activity.mDialog.dismiss();

         if (listener != null)
             listener.onClick(view);
    }
}
