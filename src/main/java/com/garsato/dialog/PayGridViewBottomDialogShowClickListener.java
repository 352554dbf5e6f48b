/*
 * Relays a click to the held PayGridViewBottomDialog's
 * _lambda$showPayDialog$1$PayGridViewBottomDialog, passing the clicked view through as its only
 * argument.
 */
package com.garsato.dialog;

import android.view.View;

public final class PayGridViewBottomDialogShowClickListener implements View.OnClickListener {
    public final PayGridViewBottomDialog owner;
    public PayGridViewBottomDialogShowClickListener(PayGridViewBottomDialog owner) {
        this.owner = owner;
    }
    @Override public final void onClick(View v) {owner._lambda$showPayDialog$1$PayGridViewBottomDialog(v);}
}
