/*
 * Binds a PayMPZC3053Response to a click handler: each click calls the PayMethodAddCardActivity$4
 * object's second onPayAPISuccess handler with that response and the clicked view.
 */
package com.garsato.svc.paymethod;

import android.view.View;

import com.garsato.sslio.dto.response.PayMPZC3053Response;

public final class PayMethodAddCardActivity4ConfirmClickListener implements View.OnClickListener {
    public final PayMethodAddCardActivity$4 outer;
    /**
     * Captured at construction, so repeated clicks all act on the same response.
     */
    public final PayMPZC3053Response response;

    public PayMethodAddCardActivity4ConfirmClickListener(PayMethodAddCardActivity$4 outer, PayMPZC3053Response response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$onPayAPISuccess$1$PayMethodAddCardActivity$4(this.response, view);
    }
}
