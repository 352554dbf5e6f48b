package com.garsato.dialog;

import android.view.View;

/**
 * Relays a click to the held PayMethodConnectionBottomDialogActivity's
 * _lambda$new$2$PayMethodConnectionBottomDialogActivity, passing the clicked view through; it
 * keeps no state beyond its owner.
 */
public final class PayMethodConnectionBottomDialogActivityThirdClickListener implements View.OnClickListener {
    public final PayMethodConnectionBottomDialogActivity owner;
    public PayMethodConnectionBottomDialogActivityThirdClickListener(PayMethodConnectionBottomDialogActivity owner) {
        this.owner = owner;
    }
    @Override public final void onClick(View v) {owner._lambda$new$2$PayMethodConnectionBottomDialogActivity(v);}
}
