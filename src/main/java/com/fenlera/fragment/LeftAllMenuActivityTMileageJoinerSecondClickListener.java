/*
 * Android click listener that passes the clicked View to the held LeftAllMenuActivity, differing
 * from LeftAllMenuActivityTMileageJoinerFirstClickListener only in which handler method it calls.
 */
package com.fenlera.fragment;

import android.view.View;

public final class LeftAllMenuActivityTMileageJoinerSecondClickListener implements View.OnClickListener {
    public final LeftAllMenuActivity f$0;

    public LeftAllMenuActivityTMileageJoinerSecondClickListener(LeftAllMenuActivity leftAllMenuActivity) {
        this.f$0 = leftAllMenuActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$showTMileageJoiner$2$LeftAllMenuActivity(view);
    }
}
