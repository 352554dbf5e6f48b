/*
 * Relays each click to the activity's initViewAccountInfo handler. It holds a reference to the
 * activity, which lives as long as the view this listener is set on.
 */
package com.garsato.svc.paymethod;

import android.view.View;

public final class PayMethodAddAccountActivityInitClickListener implements View.OnClickListener {
    public final PayMethodAddAccountActivity outer;

    public PayMethodAddAccountActivityInitClickListener(PayMethodAddAccountActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$initViewAccountInfo$0$PayMethodAddAccountActivity(view);
    }
}
