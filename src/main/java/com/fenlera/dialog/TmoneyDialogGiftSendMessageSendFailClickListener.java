/*
 * Click listener holding one message dialog; each click forwards the clicked view to a dialog
 * method, which carries out the whole response.
 */
package com.fenlera.dialog;

import android.view.View;

public final class TmoneyDialogGiftSendMessageSendFailClickListener implements View.OnClickListener {
    public final TmoneyDialogGiftSendMessage dialog;

    public TmoneyDialogGiftSendMessageSendFailClickListener(TmoneyDialogGiftSendMessage dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog._lambda$showSendFailDialog$1$TmoneyDialogGiftSendMessage(view);
    }
}
