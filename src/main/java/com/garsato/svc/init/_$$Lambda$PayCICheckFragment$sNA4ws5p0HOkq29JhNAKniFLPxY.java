/*
 * Checked-change listener holding a PayCICheckFragment; each change of the compound button
 * forwards the button and its new checked state unchanged to the fragment's _lambda$new$2 method.
 */
package com.garsato.svc.init;

import android.widget.CompoundButton;

public final class _$$Lambda$PayCICheckFragment$sNA4ws5p0HOkq29JhNAKniFLPxY implements CompoundButton.OnCheckedChangeListener {
    public final PayCICheckFragment f$0;

    public _$$Lambda$PayCICheckFragment$sNA4ws5p0HOkq29JhNAKniFLPxY(PayCICheckFragment payCICheckFragment) {
        this.f$0 = payCICheckFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.f$0._lambda$new$2$PayCICheckFragment(compoundButton, isChecked);
    }
}
