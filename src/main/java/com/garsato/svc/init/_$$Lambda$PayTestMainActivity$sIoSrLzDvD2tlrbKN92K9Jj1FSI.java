/*
 * Click listener holding a PayTestMainActivity; each click hands the clicked View straight to the
 * activity's _lambda$openPermissionPopup$0 method, with no work of its own before or after.
 */
package com.garsato.svc.init;

import android.view.View;

public final class _$$Lambda$PayTestMainActivity$sIoSrLzDvD2tlrbKN92K9Jj1FSI implements View.OnClickListener {
    public final PayTestMainActivity f$0;

    public _$$Lambda$PayTestMainActivity$sIoSrLzDvD2tlrbKN92K9Jj1FSI(PayTestMainActivity payTestMainActivity) {
        this.f$0 = payTestMainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$openPermissionPopup$0$PayTestMainActivity(view);
    }
}
