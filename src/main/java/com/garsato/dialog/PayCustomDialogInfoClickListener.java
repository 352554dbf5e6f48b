package com.garsato.dialog;

import android.view.View;

public final class PayCustomDialogInfoClickListener implements View.OnClickListener {
    public final PayDialog owner;
    public PayCustomDialogInfoClickListener(PayDialog owner) {
        this.owner = owner;
    }
    /**
     * The info dialog's close view: dismisses the held dialog.
     */
    @Override public final void onClick(View v) {owner.dismiss();}
}
