/*
 * Click listener holding a PayCICheckFragment; each click hands the clicked View straight to the
 * fragment's _lambda$onActivityResult$0 method, with no work of its own before or after.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayCICheckFragment$n5LVczDEHbNJasqFU_5aGfQdlzw implements View.OnClickListener {
    public final PayCICheckFragment f$0;

    public _$$Lambda$PayCICheckFragment$n5LVczDEHbNJasqFU_5aGfQdlzw(PayCICheckFragment payCICheckFragment) {
        this.f$0 = payCICheckFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onActivityResult$0$PayCICheckFragment(view);
    }
}
