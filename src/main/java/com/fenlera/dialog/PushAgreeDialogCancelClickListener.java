package com.fenlera.dialog;

import android.view.View;

/**
 * Cancel of the dialog's disagree confirmation: closes the confirmation and sends nothing.
 */
public final class PushAgreeDialogCancelClickListener implements View.OnClickListener {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogCancelClickListener(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.mTmoneyDialog.dismiss();
    }
}
