/*
 * Click listener holding a PayCICheckFragment$6 instance and a Bundle fixed at construction; each
 * click passes that same Bundle and the clicked View to the owner's _lambda$onPayAPISuccess$1
 * method.
 */
package com.garsato.svc.init;

import android.os.Bundle;
import android.view.View;

public final class _$$Lambda$PayCICheckFragment$6$jKLdv_Aa3emC5hzpfRVPTB8uAqM implements View.OnClickListener {
    public final PayCICheckFragment$6 f$0;
    public final Bundle f$1;

    public _$$Lambda$PayCICheckFragment$6$jKLdv_Aa3emC5hzpfRVPTB8uAqM(PayCICheckFragment$6 owner, Bundle bundle) {
        this.f$0 = owner;
        this.f$1 = bundle;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$1$PayCICheckFragment$6(this.f$1, view);
    }
}
