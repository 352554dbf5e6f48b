/*
 * Relays a click to the held PayMethodConnectionBottomDialogActivity$3 object's
 * _lambda$onPayAPIError$2$PayMethodConnectionBottomDialogActivity$3, passing the clicked view
 * through unchanged; the listener keeps no state of its own.
 */
package com.garsato.dialog;

import android.view.View;

public final class PayMethodConnectionBottomDialogActivity3ErrorClickListener implements View.OnClickListener {
    public final PayMethodConnectionBottomDialogActivity$3 owner;
    public PayMethodConnectionBottomDialogActivity3ErrorClickListener(PayMethodConnectionBottomDialogActivity$3 owner) {
        this.owner = owner;
    }
    @Override public final void onClick(View v) {owner._lambda$onPayAPIError$2$PayMethodConnectionBottomDialogActivity$3(v);}
}
