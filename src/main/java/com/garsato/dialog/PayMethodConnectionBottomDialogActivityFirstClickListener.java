/*
 * Relays a click to the held PayMethodConnectionBottomDialogActivity's
 * _lambda$new$0$PayMethodConnectionBottomDialogActivity, passing the clicked view through; it
 * keeps no state beyond its owner.
 */
package com.garsato.dialog;

import android.view.View;

public final class PayMethodConnectionBottomDialogActivityFirstClickListener implements View.OnClickListener {
    public final PayMethodConnectionBottomDialogActivity owner;
    public PayMethodConnectionBottomDialogActivityFirstClickListener(PayMethodConnectionBottomDialogActivity owner) {
        this.owner = owner;
    }
    @Override public final void onClick(View v) {owner._lambda$new$0$PayMethodConnectionBottomDialogActivity(v);}
}
