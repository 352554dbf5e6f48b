/*
 * Forwards each click to the PayMethodAddCardActivity$3 object's onPayAPIError handler, passing
 * only the clicked view. It keeps no state beyond that object.
 */
package com.garsato.svc.paymethod;

import android.view.View;

public final class PayMethodAddCardActivity3OnClickListener implements View.OnClickListener {
    public final PayMethodAddCardActivity$3 outer;

    public PayMethodAddCardActivity3OnClickListener(PayMethodAddCardActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$onPayAPIError$0$PayMethodAddCardActivity$3(view);
    }
}
