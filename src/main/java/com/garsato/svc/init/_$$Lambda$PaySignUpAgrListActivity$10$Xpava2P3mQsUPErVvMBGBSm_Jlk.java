/*
 * Click listener holding a PaySignUpAgrListActivity$10 instance; each click passes the clicked
 * View to that instance's _lambda$onPayAPIError$0 method and does nothing else at all.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PaySignUpAgrListActivity$10$Xpava2P3mQsUPErVvMBGBSm_Jlk implements View.OnClickListener {
    public final PaySignUpAgrListActivity$10 f$0;

    public _$$Lambda$PaySignUpAgrListActivity$10$Xpava2P3mQsUPErVvMBGBSm_Jlk(PaySignUpAgrListActivity$10 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPIError$0$PaySignUpAgrListActivity$10(view);
    }
}
