/*
 * Sends a click on the delete popup's button to the activity's showDelPopup handler, together with
 * the subLoopList entry chosen when the popup was built.
 */
package com.garsato.svc.paymethod;

import android.view.View;

import com.garsato.sslio.dto.response.PayMPZC3303Response;

public final class PayMethodListActivityDeleteClickListener implements View.OnClickListener {
    public final PayMethodListActivity outer;
    /**
     * Fixed per listener, so each popup deletes only the entry it was created for.
     */
    public final PayMPZC3303Response.subLoopList list;

    public PayMethodListActivityDeleteClickListener(PayMethodListActivity outer, PayMPZC3303Response.subLoopList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$showDelPopup$4$PayMethodListActivity(this.list, view);
    }
}
