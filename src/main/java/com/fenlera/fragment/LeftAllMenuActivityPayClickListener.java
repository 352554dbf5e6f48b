/*
 * Android click listener that hands the clicked View to a method of the held LeftAllMenuActivity;
 * it keeps no state beyond that reference.
 */
package com.fenlera.fragment;

import android.view.View;

public final class LeftAllMenuActivityPayClickListener implements View.OnClickListener {
    public final LeftAllMenuActivity f$0;

    public LeftAllMenuActivityPayClickListener(LeftAllMenuActivity leftAllMenuActivity) {
        this.f$0 = leftAllMenuActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onItemClickPay$0$LeftAllMenuActivity(view);
    }
}
