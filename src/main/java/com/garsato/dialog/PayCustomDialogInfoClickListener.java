package com.garsato.dialog;

import android.view.View;

public final class PayCustomDialogInfoClickListener implements View.OnClickListener {
    public final PayDialog owner;
    public PayCustomDialogInfoClickListener(PayDialog owner) {
        this.owner = owner;
    }
    /**
     * This is a static call, so the held dialog is passed as an argument rather than used as the
     * receiver.
     */
    @Override public final void onClick(View v) {PayCustomDialog._lambda$payDialistInfo$1(owner,v);}
}
