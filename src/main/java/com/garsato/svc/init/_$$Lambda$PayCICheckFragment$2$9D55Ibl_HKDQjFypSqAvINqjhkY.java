/*
 * Click listener holding a PayCICheckFragment$2 instance; each click hands the clicked View to
 * that instance's _lambda$onSdkErrorError$0 method and does nothing else.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayCICheckFragment$2$9D55Ibl_HKDQjFypSqAvINqjhkY implements View.OnClickListener {
    public final PayCICheckFragment$2 f$0;

    public _$$Lambda$PayCICheckFragment$2$9D55Ibl_HKDQjFypSqAvINqjhkY(PayCICheckFragment$2 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onSdkErrorError$0$PayCICheckFragment$2(view);
    }
}
