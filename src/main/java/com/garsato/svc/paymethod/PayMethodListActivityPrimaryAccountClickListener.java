/*
 * Sends a click from the primary-account dialog to the activity's showPrimaryAccountDialog
 * handler, along with the subLoopList entry the dialog was opened for.
 */
package com.garsato.svc.paymethod;

import android.view.View;

import com.garsato.sslio.dto.response.PayMPZC3303Response;

public final class PayMethodListActivityPrimaryAccountClickListener implements View.OnClickListener {
    public final PayMethodListActivity outer;
    /**
     * Captured at construction, so the click applies to the entry the dialog showed.
     */
    public final PayMPZC3303Response.subLoopList list;

    public PayMethodListActivityPrimaryAccountClickListener(PayMethodListActivity outer, PayMPZC3303Response.subLoopList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$showPrimaryAccountDialog$2$PayMethodListActivity(this.list, view);
    }
}
