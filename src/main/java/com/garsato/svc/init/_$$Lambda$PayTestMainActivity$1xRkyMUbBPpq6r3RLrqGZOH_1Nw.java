/*
 * Click listener holding a PayTestMainActivity; each click hands the clicked View straight to the
 * activity's _lambda$goQRPayTouch$1 method, with no work of its own before or after.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayTestMainActivity$1xRkyMUbBPpq6r3RLrqGZOH_1Nw implements View.OnClickListener {
    public final PayTestMainActivity f$0;

    public _$$Lambda$PayTestMainActivity$1xRkyMUbBPpq6r3RLrqGZOH_1Nw(PayTestMainActivity payTestMainActivity) {
        this.f$0 = payTestMainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$goQRPayTouch$1$PayTestMainActivity(view);
    }
}
