/*
 * Adapts PayMethodConnectionBottomDialog's item callback to the held
 * PayMethodConnectionBottomDialogActivity, passing the CLICK_ITEM it receives straight to
 * _lambda$new$5$PayMethodConnectionBottomDialogActivity without checking or changing it.
 */
package com.garsato.dialog;

public final class PayMethodConnectionBottomDialogActivityItemListener implements PayMethodConnectionBottomDialog.PayMethodConnectionBottomDialogListener {
    public final PayMethodConnectionBottomDialogActivity owner;
    public PayMethodConnectionBottomDialogActivityItemListener(PayMethodConnectionBottomDialogActivity owner) {
        this.owner = owner;
    }
    @Override public final void onItemClick(PayMethodConnectionBottomDialog.CLICK_ITEM item) {owner._lambda$new$5$PayMethodConnectionBottomDialogActivity(item);}
}
