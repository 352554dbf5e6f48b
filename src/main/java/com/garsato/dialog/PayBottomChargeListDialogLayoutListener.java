/*
 * Relays each global layout pass of a view tree to the held PayBottomChargeListDialog by calling
 * its _lambda$init$0$PayBottomChargeListDialog; the listener keeps no state of its own.
 */
package com.garsato.dialog;

import android.view.ViewTreeObserver;

public final class PayBottomChargeListDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PayBottomChargeListDialog owner;
    public PayBottomChargeListDialogLayoutListener(PayBottomChargeListDialog owner) {
        this.owner = owner;
    }
    @Override public final void onGlobalLayout() {owner._lambda$init$0$PayBottomChargeListDialog();}
}
