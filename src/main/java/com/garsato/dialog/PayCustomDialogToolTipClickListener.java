package com.garsato.dialog;

import android.view.View;

public final class PayCustomDialogToolTipClickListener implements View.OnClickListener {
    public final PayDialog owner;
    public PayCustomDialogToolTipClickListener(PayDialog owner) {
        this.owner = owner;
    }
    /**
     * The tooltip dialog's close view: dismisses the held dialog, as the info listener does.
     */
    @Override public final void onClick(View v) {owner.dismiss();}
}
