package com.garsato.dialog;

import android.view.ViewTreeObserver;

/**
 * This class never removes itself from the observer, so it fires on each layout pass.
 */
public final class PayBottomListDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PayBottomListDialog owner;
    public PayBottomListDialogLayoutListener(PayBottomListDialog owner) {
        this.owner = owner;
    }
    @Override public final void onGlobalLayout() {owner._lambda$init$0$PayBottomListDialog();}
}
