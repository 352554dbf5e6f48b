/*
 * Click listener holding one message dialog; each click forwards the clicked view to a dialog
 * method, which carries out the whole response.
 */
package com.fenlera.dialog;

import android.view.View;

public final class TmoneyDialogGiftSendMessageNoIdClickListener implements View.OnClickListener {
    public final TmoneyDialogGiftSendMessage dialog;

    public TmoneyDialogGiftSendMessageNoIdClickListener(TmoneyDialogGiftSendMessage dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog._lambda$showNoIdDialog$0$TmoneyDialogGiftSendMessage(view);
    }
}
