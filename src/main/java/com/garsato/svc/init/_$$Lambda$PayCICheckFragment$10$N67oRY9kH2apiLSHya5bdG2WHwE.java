/*
 * Click listener holding a PayCICheckFragment$10 instance; each click passes the clicked View on
 * to that instance's _lambda$onPayAPISuccess$0 method and does nothing else.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayCICheckFragment$10$N67oRY9kH2apiLSHya5bdG2WHwE implements View.OnClickListener {
    public final PayCICheckFragment$10 f$0;

    public _$$Lambda$PayCICheckFragment$10$N67oRY9kH2apiLSHya5bdG2WHwE(PayCICheckFragment$10 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$0$PayCICheckFragment$10(view);
    }
}
