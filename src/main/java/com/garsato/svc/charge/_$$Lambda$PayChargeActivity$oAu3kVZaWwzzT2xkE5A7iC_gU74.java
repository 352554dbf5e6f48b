/*
 * Click listener that passes each click on its view to the setUI click handler of the
 * PayChargeActivity it was built with.
 */
package com.garsato.svc.charge;

import android.view.View;

public final class _$$Lambda$PayChargeActivity$oAu3kVZaWwzzT2xkE5A7iC_gU74 implements View.OnClickListener {
    public final PayChargeActivity f$0;

    public _$$Lambda$PayChargeActivity$oAu3kVZaWwzzT2xkE5A7iC_gU74(PayChargeActivity payChargeActivity) {
        this.f$0 = payChargeActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$setUI$2$PayChargeActivity(view);
    }
}
