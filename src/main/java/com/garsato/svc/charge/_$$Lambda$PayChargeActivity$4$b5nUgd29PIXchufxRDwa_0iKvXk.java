/*
 * Click listener that passes each click on its view to the lambda$onPayAPISuccess$0 handler of the
 * PayChargeActivity$4 object it was built with.
 */
package com.garsato.svc.charge;

import android.view.View;

public final class _$$Lambda$PayChargeActivity$4$b5nUgd29PIXchufxRDwa_0iKvXk implements View.OnClickListener {
    public final PayChargeActivity$4 f$0;

    public _$$Lambda$PayChargeActivity$4$b5nUgd29PIXchufxRDwa_0iKvXk(PayChargeActivity$4 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onPayAPISuccess$0$PayChargeActivity$4(view);
    }
}
