/*
 * Click listener holding one dialog; each click forwards the clicked view to a dialog method,
 * which does all the handling.
 */
package com.fenlera.dialog;

import android.view.View;

public final class PushAgreeDialogErrorClickListener implements View.OnClickListener {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogErrorClickListener(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog._lambda$showErrorDialog$5$PushAgreeDialog(view);
    }
}
