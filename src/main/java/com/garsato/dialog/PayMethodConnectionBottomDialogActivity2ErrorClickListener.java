/*
 * Relays a click to the held PayMethodConnectionBottomDialogActivity$2 object's
 * _lambda$onPayAPIError$0$PayMethodConnectionBottomDialogActivity$2, passing the clicked view
 * through unchanged; the listener keeps no state of its own.
 */
package com.garsato.dialog;

import android.view.View;

public final class PayMethodConnectionBottomDialogActivity2ErrorClickListener implements View.OnClickListener {
    public final PayMethodConnectionBottomDialogActivity$2 owner;
    public PayMethodConnectionBottomDialogActivity2ErrorClickListener(PayMethodConnectionBottomDialogActivity$2 owner) {
        this.owner = owner;
    }
    @Override public final void onClick(View v) {owner._lambda$onPayAPIError$0$PayMethodConnectionBottomDialogActivity$2(v);}
}
