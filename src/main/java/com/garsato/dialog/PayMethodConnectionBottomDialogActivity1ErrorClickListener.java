/*
 * Relays a click to the held PayMethodConnectionBottomDialogActivity$1 object's
 * _lambda$onPayAPIError$2$PayMethodConnectionBottomDialogActivity$1, passing the clicked view
 * through unchanged; the listener keeps no state of its own.
 */
package com.garsato.dialog;

import android.view.View;

public final class PayMethodConnectionBottomDialogActivity1ErrorClickListener implements View.OnClickListener {
    public final PayMethodConnectionBottomDialogActivity$1 owner;
    public PayMethodConnectionBottomDialogActivity1ErrorClickListener(PayMethodConnectionBottomDialogActivity$1 owner) {
        this.owner = owner;
    }
    @Override public final void onClick(View v) {owner._lambda$onPayAPIError$2$PayMethodConnectionBottomDialogActivity$1(v);}
}
