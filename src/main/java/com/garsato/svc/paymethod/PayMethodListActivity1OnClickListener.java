/*
 * Forwards each click to the PayMethodListActivity$1 object's handler, which is invoked from
 * onSingleClick, passing the clicked view. It holds only that object.
 */
package com.garsato.svc.paymethod;

import android.view.View;

public final class PayMethodListActivity1OnClickListener implements View.OnClickListener {
    public final PayMethodListActivity$1 outer;

    public PayMethodListActivity1OnClickListener(PayMethodListActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        this.outer._lambda$onSingleClick$0$PayMethodListActivity$1(view);
    }
}
