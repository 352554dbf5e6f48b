/*
 * Android click listener that passes the clicked View to a handler on the held
 * LeftAllMenuActivity; it holds only that activity reference.
 */
package com.fenlera.fragment;

import android.view.View;

public final class LeftAllMenuActivityTMileageJoinerFirstClickListener implements View.OnClickListener {
    public final LeftAllMenuActivity f$0;

    public LeftAllMenuActivityTMileageJoinerFirstClickListener(LeftAllMenuActivity leftAllMenuActivity) {
        this.f$0 = leftAllMenuActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$showTMileageJoiner$1$LeftAllMenuActivity(view);
    }
}
