/*
 * Relays a click to the held PayMethodConnectionBottomDialogActivity$3 object's
 * _lambda$onPayAPISuccess$0$PayMethodConnectionBottomDialogActivity$3, passing the clicked view
 * through; it keeps no state beyond its owner.
 */
package com.garsato.dialog;

import android.view.View;

public final class PayMethodConnectionBottomDialogActivity3SuccessClickListener implements View.OnClickListener {
    public final PayMethodConnectionBottomDialogActivity$3 owner;
    public PayMethodConnectionBottomDialogActivity3SuccessClickListener(PayMethodConnectionBottomDialogActivity$3 owner) {
        this.owner = owner;
    }
    @Override public final void onClick(View v) {owner._lambda$onPayAPISuccess$0$PayMethodConnectionBottomDialogActivity$3(v);}
}
