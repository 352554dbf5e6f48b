/*
 * Click listener holding a PayCICheckFragment$6 instance; each click passes the clicked View to
 * that instance's _lambda$onPayAPISuccess$0 method and does nothing else.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayCICheckFragment$6$D9fYZKDAYUgxV0tKXsybSv78bnY implements View.OnClickListener {
    public final PayCICheckFragment$6 f$0;

    public _$$Lambda$PayCICheckFragment$6$D9fYZKDAYUgxV0tKXsybSv78bnY(PayCICheckFragment$6 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$0$PayCICheckFragment$6(view);
    }
}
