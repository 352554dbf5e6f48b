/*
 * Click listener holding a PayCICheckFragment$9 instance; each click passes the clicked View to
 * that instance's _lambda$onPayAPISuccess$0 method and does nothing else.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayCICheckFragment$9$eM_8ACNWEV_0NKeem_xS2d7ZEbw implements View.OnClickListener {
    public final PayCICheckFragment$9 f$0;

    public _$$Lambda$PayCICheckFragment$9$eM_8ACNWEV_0NKeem_xS2d7ZEbw(PayCICheckFragment$9 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$0$PayCICheckFragment$9(view);
    }
}
