/*
 * Click listener holding a PayTestMainActivity$3 instance; each click passes the clicked View to
 * that instance's _lambda$onPayAPISuccess$0 method and does nothing else.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayTestMainActivity$3$k_G3a12r5E_B4JxmLyzaRnFZFZw implements View.OnClickListener {
    public final PayTestMainActivity$3 f$0;

    public _$$Lambda$PayTestMainActivity$3$k_G3a12r5E_B4JxmLyzaRnFZFZw(PayTestMainActivity$3 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$0$PayTestMainActivity$3(view);
    }
}
