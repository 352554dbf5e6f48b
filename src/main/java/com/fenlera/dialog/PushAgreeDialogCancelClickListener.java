package com.fenlera.dialog;

import android.view.View;

/**
 * Forwards clicks and their view to _lambda$onClick$1$PushAgreeDialog on the dialog.
 */
public final class PushAgreeDialogCancelClickListener implements View.OnClickListener {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogCancelClickListener(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog._lambda$onClick$1$PushAgreeDialog(view);
    }
}
