/*
 * Click listener holding a PayInactiveFragment$1 instance; each click passes the clicked View to
 * that instance's _lambda$onPayAPIError$1 method and does nothing else.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayInactiveFragment$1$PdwUZG0aB3_PgkEpJBgsQgGviDA implements View.OnClickListener {
    public final PayInactiveFragment$1 f$0;

    public _$$Lambda$PayInactiveFragment$1$PdwUZG0aB3_PgkEpJBgsQgGviDA(PayInactiveFragment$1 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPIError$1$PayInactiveFragment$1(view);
    }
}
