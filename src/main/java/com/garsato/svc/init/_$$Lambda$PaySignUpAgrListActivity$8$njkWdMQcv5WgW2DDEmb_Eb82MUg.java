/*
 * Click listener holding a PaySignUpAgrListActivity$8 instance; each click passes the clicked View
 * to that instance's _lambda$onPayAPIError$1 method and does nothing else at all.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PaySignUpAgrListActivity$8$njkWdMQcv5WgW2DDEmb_Eb82MUg implements View.OnClickListener {
    public final PaySignUpAgrListActivity$8 f$0;

    public _$$Lambda$PaySignUpAgrListActivity$8$njkWdMQcv5WgW2DDEmb_Eb82MUg(PaySignUpAgrListActivity$8 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPIError$1$PaySignUpAgrListActivity$8(view);
    }
}
