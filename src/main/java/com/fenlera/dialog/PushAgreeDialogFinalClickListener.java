/*
 * Click listener holding one dialog; each click forwards the clicked view to a dialog method and
 * leaves the handling to the dialog.
 */
package com.fenlera.dialog;

import android.view.View;

public final class PushAgreeDialogFinalClickListener implements View.OnClickListener {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogFinalClickListener(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog._lambda$showFinalDialog$2$PushAgreeDialog(view);
    }
}
