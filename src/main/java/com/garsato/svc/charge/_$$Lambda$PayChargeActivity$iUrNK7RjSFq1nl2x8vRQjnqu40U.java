/*
 * Item listener for PayBottomChargeListDialog that passes the picked item, as a plain Object, to
 * the onClick item handler of the PayChargeActivity it was built with.
 */
package com.garsato.svc.charge;

import com.garsato.dialog.PayBottomChargeListDialog;

public final class _$$Lambda$PayChargeActivity$iUrNK7RjSFq1nl2x8vRQjnqu40U implements PayBottomChargeListDialog.TMCommonListDialogListener {
    public final PayChargeActivity f$0;

    public _$$Lambda$PayChargeActivity$iUrNK7RjSFq1nl2x8vRQjnqu40U(PayChargeActivity payChargeActivity) {
        this.f$0 = payChargeActivity;
    }

    @Override
    public final void onItemClick(Object obj) {
        this.f$0._lambda$onClick$1$PayChargeActivity(obj);
    }
}
