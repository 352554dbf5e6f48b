/*
 * Hands a dialog's cancel event to the held PayMethodConnectionBottomDialogActivity$1 object by
 * calling its _lambda$onPayAPISuccess$0$PayMethodConnectionBottomDialogActivity$1 with the
 * cancelled DialogInterface.
 */
package com.garsato.dialog;

import android.content.DialogInterface;

public final class PayMethodConnectionBottomDialogActivity1CancelListener implements DialogInterface.OnCancelListener {
    /**
     * Set once in the constructor; a null owner makes onCancel throw a NullPointerException.
     */
    public final PayMethodConnectionBottomDialogActivity$1 owner;
    public PayMethodConnectionBottomDialogActivity1CancelListener(PayMethodConnectionBottomDialogActivity$1 owner) {
        this.owner = owner;
    }
    @Override public final void onCancel(DialogInterface dialog) {owner._lambda$onPayAPISuccess$0$PayMethodConnectionBottomDialogActivity$1(dialog);}
}
