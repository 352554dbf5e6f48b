/*
 * Relays each click to the first onPayAPISuccess handler of the PayMethodAddCardActivity$4 object
 * it wraps, with the clicked view as the only argument.
 */
package com.garsato.svc.paymethod;

import android.view.View;

public final class PayMethodAddCardActivity4OnClickListener implements View.OnClickListener {
    public final PayMethodAddCardActivity$4 outer;

    public PayMethodAddCardActivity4OnClickListener(PayMethodAddCardActivity$4 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$onPayAPISuccess$0$PayMethodAddCardActivity$4(view);
    }
}
