/*
 * Forwards each item click from an AdapterView to the held PayGridViewBottomDialog's
 * _lambda$initView$0$PayGridViewBottomDialog, passing the parent, clicked view, position and row
 * id unchanged.
 */
package com.garsato.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class PayGridViewBottomDialogItemClickListener implements AdapterView.OnItemClickListener {
    public final PayGridViewBottomDialog owner;
    public PayGridViewBottomDialogItemClickListener(PayGridViewBottomDialog owner) {
        this.owner = owner;
    }
    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {owner._lambda$initView$0$PayGridViewBottomDialog(parent,view,position,id);}
}
