package com.garsato.dialog;

import android.view.View;

public final class PayCustomDialogToolTipClickListener implements View.OnClickListener {
    public final PayDialog owner;
    public PayCustomDialogToolTipClickListener(PayDialog owner) {
        this.owner = owner;
    }
    /**
     * Same static forwarding as the info listener, but routed to the tooltip handler.
     */
    @Override public final void onClick(View v) {PayCustomDialog._lambda$payDialogToolTip$0(owner,v);}
}
