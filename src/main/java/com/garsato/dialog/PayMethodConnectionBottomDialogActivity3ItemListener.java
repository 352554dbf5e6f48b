/*
 * Adapts PayMethodAccountBottomDialog's item callback to the held
 * PayMethodConnectionBottomDialogActivity$3 object, passing the RES_CODE it receives straight to
 * _lambda$onPayAPISuccess$1$PayMethodConnectionBottomDialogActivity$3 without checking or changing
 * it.
 */
package com.garsato.dialog;

public final class PayMethodConnectionBottomDialogActivity3ItemListener implements PayMethodAccountBottomDialog.PayMethodBottomDialogListener {
    public final PayMethodConnectionBottomDialogActivity$3 owner;
    public PayMethodConnectionBottomDialogActivity3ItemListener(PayMethodConnectionBottomDialogActivity$3 owner) {
        this.owner = owner;
    }
    @Override public final void onItemClick(PayMethodAccountBottomDialog.RES_CODE code) {owner._lambda$onPayAPISuccess$1$PayMethodConnectionBottomDialogActivity$3(code);}
}
