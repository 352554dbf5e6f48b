/*
 * Click listener that passes each click on its view to the lambda$onPayAPISuccess$0 handler of the
 * PayChargeActivity$3 object it was built with.
 */
package com.garsato.svc.charge;

import android.view.View;

public final class _$$Lambda$PayChargeActivity$3$x36B3B0_LreTAn5gevn1uCXdmR8 implements View.OnClickListener {
    public final PayChargeActivity$3 f$0;

    public _$$Lambda$PayChargeActivity$3$x36B3B0_LreTAn5gevn1uCXdmR8(PayChargeActivity$3 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$0$PayChargeActivity$3(view);
    }
}
