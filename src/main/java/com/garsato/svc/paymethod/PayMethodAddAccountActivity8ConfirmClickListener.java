/*
 * Pairs a PayMPZC3048Response with a click handler: each click calls the
 * PayMethodAddAccountActivity$8 object's second onPayAPISuccess handler with the stored response
 * and the clicked view.
 */
package com.garsato.svc.paymethod;

import android.view.View;

import com.garsato.sslio.dto.response.PayMPZC3048Response;

public final class PayMethodAddAccountActivity8ConfirmClickListener implements View.OnClickListener {
    public final PayMethodAddAccountActivity$8 outer;
    /**
     * Set once in the constructor, so every click passes this same response object, even if a
     * newer response arrives later.
     */
    public final PayMPZC3048Response response;

    public PayMethodAddAccountActivity8ConfirmClickListener(PayMethodAddAccountActivity$8 outer, PayMPZC3048Response response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$onPayAPISuccess$1$PayMethodAddAccountActivity$8(this.response, view);
    }
}
