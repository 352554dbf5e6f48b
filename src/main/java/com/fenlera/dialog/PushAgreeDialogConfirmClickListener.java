package com.fenlera.dialog;

import android.view.View;

/**
 * Confirm of the dialog's disagree confirmation: closes the confirmation and sends the push
 * settings as "N".
 */
public final class PushAgreeDialogConfirmClickListener implements View.OnClickListener {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogConfirmClickListener(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.mTmoneyDialog.dismiss();
        this.dialog.updatePushSet("N");
    }
}
