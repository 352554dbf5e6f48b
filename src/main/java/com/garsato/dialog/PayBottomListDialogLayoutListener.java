/*
 * On each global layout pass, reads the current height of the owner's layoutBottom view and hands
 * it, converted through PayDM.px, to the owner's setPeekHeight.
 */
package com.garsato.dialog;

import android.view.ViewTreeObserver;

import com.garsato.utils.PayDM;

public final class PayBottomListDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PayBottomListDialog owner;
    public PayBottomListDialogLayoutListener(PayBottomListDialog owner) {
        this.owner = owner;
    }
    @Override public final void onGlobalLayout() {
        int nHeight = owner.layoutBottom.getHeight();

        // PayDM.CREATE is called with the owner's mContext before PayDM.px, on every pass rather
        // than only the first.
        PayDM.CREATE(owner.mContext);
        owner.setPeekHeight(PayDM.px(nHeight));
    }
}
