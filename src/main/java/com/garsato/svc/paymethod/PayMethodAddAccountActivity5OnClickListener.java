/*
 * Forwards each click to the PayMethodAddAccountActivity$5 object it was built with, handing the
 * clicked view to that object's onPayAPISuccess click handler and doing nothing else.
 */
package com.garsato.svc.paymethod;

import android.view.View;

public final class PayMethodAddAccountActivity5OnClickListener implements View.OnClickListener {
    public final PayMethodAddAccountActivity$5 outer;

    public PayMethodAddAccountActivity5OnClickListener(PayMethodAddAccountActivity$5 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View it) {
        this.outer._lambda$onPayAPISuccess$0$PayMethodAddAccountActivity$5(it);
    }
}
