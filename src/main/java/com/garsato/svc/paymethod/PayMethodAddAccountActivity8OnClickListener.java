/*
 * Relays each click to the first onPayAPISuccess handler of the PayMethodAddAccountActivity$8
 * object given at construction, passing along only the clicked view and keeping no other state.
 */
package com.garsato.svc.paymethod;

import android.view.View;

public final class PayMethodAddAccountActivity8OnClickListener implements View.OnClickListener {
    public final PayMethodAddAccountActivity$8 outer;

    public PayMethodAddAccountActivity8OnClickListener(PayMethodAddAccountActivity$8 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$onPayAPISuccess$0$PayMethodAddAccountActivity$8(view);
    }
}
