/*
 * Click listener holding a PaySignUpAgrListActivity$8 instance; each click passes the clicked View
 * to that instance's _lambda$onPayAPISuccess$0 method and does nothing else at all.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PaySignUpAgrListActivity$8$TaUf5W36UIKPVrE1XyFpQGFes2o implements View.OnClickListener {
    public final PaySignUpAgrListActivity$8 f$0;

    public _$$Lambda$PaySignUpAgrListActivity$8$TaUf5W36UIKPVrE1XyFpQGFes2o(PaySignUpAgrListActivity$8 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$0$PaySignUpAgrListActivity$8(view);
    }
}
